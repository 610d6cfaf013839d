/*
 * Shows a loading canvas while the application starts, and switches to WebClient.mainScreen once
 * loading reaches stage 99. The constructor sets up the display, makes the canvas current and
 * starts a background thread that runs run(). Other code reports progress through setStage.
 * paintScreen draws the logo, a rotating hint, a status line chosen by stage, and a row of
 * animated dots. A cancel request from the command, a key or a pointer press sets exitFlag, which
 * both run and paintScreen read.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends BaseCanvas implements Runnable, CommandListener {

    private WebClient owner = null;
    private Display display = null;

    private int width = 0;
    private int height = 0;
    /**
     * Progress code set through setStage: 1, 2, 3, 20 to 23, 50, 51 and 99 each select a status
     * message, and 99 also ends the polling loop in run.
     */
    private int stage = 0;
    private int menuX = 0;
    private int menuY = 0;
    private long lastAnimTime = System.currentTimeMillis();
    private int animFrame = 13; // Index of the rotating hint message (13-16)
    /**
     * Index of the highlighted dot (0 to 5), advanced by one on every paint.
     */
    private int selectedIndex = 0;
    private Font font = null;
    /**
     * Set to -1 to request cancel by commandAction, handleKey or pointerPressed; run then resets
     * the page controller and paintScreen shows the canceled message.
     */
    byte exitFlag = 0;

    /**
     * The label is softKeyLabels[1].
     */
    private Command backCommand = new Command(WebClient.softKeyLabels[1], Command.CANCEL, 0);
    boolean online = false;
    /**
     * Starts true, so the text speed test in paintScreen runs only after other code sets this
     * false while online is true.
     */
    boolean speedTestDone = true;
    private boolean cached = false;
    private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int lineHeight = 0;
    private Image logo = null;

    public SplashScreen(WebClient owner) {
        // The delegated constructor completes all setup, including making the canvas current and
        // starting the thread, before the property check below runs.
        this(owner, false);
        // Check the application properties against the expected value; quit on mismatch
        {
            byte[] expectedBytes = { (byte)85, (byte)54, (byte)79, (byte)50, (byte)66, (byte)36, (byte)31, (byte)52, (byte)54, (byte)72, (byte)84, (byte)102, (byte)100, (byte)95, (byte)93, (byte)95, (byte)85, (byte)55 };
            byte[] propertyKeyBytes = { (byte)77, (byte)60, (byte)60, (byte)89, (byte)101, (byte)98, (byte)25, (byte)61, (byte)73, (byte)109, (byte)88 };
            String expectedValue = TextUtil.Handler1(expectedBytes);
            String propertyKey = TextUtil.Handler1(propertyKeyBytes);
            String propertyValue = owner.getAppProperty(propertyKey);
            byte[] baseKeyBytes = "M<<Yeb".getBytes();
            String baseKey = TextUtil.Handler1(baseKeyBytes);
            String indexedValue = owner.getAppProperty(baseKey + "-1");
            // Only the first expectedBytes.length characters of the indexed property take part in
            // the comparison.
            indexedValue = indexedValue.substring(0, expectedBytes.length);
            if (!expectedValue.equals(propertyValue) || !expectedValue.equals(indexedValue)) {
                System.out.println(TextUtil.Handler1("P\\jNcg".getBytes()));
                owner.notifyDestroyed();
            }
        }
    }

    private SplashScreen(WebClient owner, boolean param) {
        AppUtils.preInit();
        this.owner = owner;
        display = owner.display;
        cached = false;
        try {
            // Full screen is used only when no soft key commands are shown; the Throwable catch
            // lets setup go on if the call fails.
            if (!MainScreen.hasSoftKeys()) {
                setFullScreenMode(true);
            }
        } catch (Throwable e) {
            // Ignore
        }
        // Line height is the small font height plus 2, but a small font of 9 px or less is
        // replaced by the large font height plus 1, e.g. a 12 px large font gives 13.
        lineHeight = smallFont.getHeight() + 2;
        if (smallFont.getHeight() <= 9) {
            lineHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE).getHeight() + 1;
        }
        display.setCurrent(this);
        width = getWidth();
        height = getHeight();
        font = AppUtils.createFont();
        if (MainScreen.hasSoftKeys()) {
            addCommand(backCommand);
            setCommandListener(this);
        }
        refresh();
        // The thread runs run(), which repaints every 300 ms until stage 99.
        new Thread(this).start();
    }

    protected final void showNotify() {
    }

    protected final void sizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void commandAction(Command cmd, Displayable disp) {
        if (backCommand == cmd) {
            exitFlag = -1;
        }
    }

    public final void handleKey(int keyCode) {
        // These key codes cancel only without soft keys, because with soft keys the back command
        // handles cancel in commandAction.
        if ((keyCode == -7 || keyCode == -22 || keyCode == 22 || keyCode == 67 || keyCode == 68 || keyCode == 106 || keyCode == -203 || keyCode == 112 || keyCode == 57346) && !MainScreen.hasSoftKeys()) {
            exitFlag = -1;
        }
        repaint();
    }

    protected final void pointerPressed(int x, int y) {
        // The hit area is everything below and to the right of the Cancel label's corner stored by
        // the last paint; before any paint both are 0, so any press with positive x and y cancels.
        if (x > menuX && y > menuY && !MainScreen.hasSoftKeys()) {
            exitFlag = -1;
        }
    }

    /**
     * Paint the splash screen with background, logo, status text, and loading animation.
     * When online, the first paint also times a full screen of text and disables the cache if it is slow.
     */
    public final void paintScreen(GraphicsContext gc) {
        try {
            width = getWidth();
            height = getHeight();
            
            // Text rendering speed test (when online)
            if (online && !speedTestDone && !cached) {
                gc.setFont(font);
                int charWidth = font.stringWidth("\u5668");
                int charHeight = font.getHeight();
                int screenWidth = getWidth();
                int screenHeight = getHeight();
                // Columns and rows are fitted to one wide character cell, e.g. a 240 by 320 screen
                // with 16 px cells gives 15 columns by 20 rows.
                int columnsPerRow = screenWidth / charWidth;
                int totalRows = screenHeight / charHeight;
                char[] charArray = new char[columnsPerRow];
                Thread.yield();
                long startTime = System.currentTimeMillis();
                int yOffset = 0;
                char nextChar = 0x4f60;
                
                for (int row = 0; row < totalRows; row++) {
                    for (int col = 0; col < charArray.length; col++) {
                        // Each cell gets a different character code, stepping by 2 from the start
                        // value, so no two drawn strings are the same.
                        nextChar += 2;
                        charArray[col] = nextChar;
                    }
                    gc.drawString(String.valueOf(charArray), 0, yOffset, Graphics.TOP | Graphics.LEFT);
                    yOffset += charHeight;
                }
                
                long endTime = System.currentTimeMillis();
                long elapsed = endTime - startTime;
                // If a full screen of text takes more than 280 ms, the cache is disabled and
                // flushed.
                if (elapsed > 280) {
                    Cache.enabled = false;
                    Cache.flush();
                }
                speedTestDone = true;
            }
            
            // Background
            gc.setColor(0x101112);  // Near black
            gc.fillRect(0, 0, width, height);
            
            // Layout
            int lineSpacing = lineHeight;
            int margin = width >> 5;           // width / 32
            int itemGap = height >> 5;         // height / 32
            int textWidth = width - (margin << 1);  // width - 2*margin
            // Without soft keys, one line plus 8 px is kept free at the bottom for the Cancel
            // label drawn last.
            int bottomY = MainScreen.hasSoftKeys() ? height : (height - lineSpacing - 8);
            // The number of hint lines shown: 2 on screens wider than 144 px, otherwise 3.
            int hintRows = width > 144 ? 2 : 3;
            
            // Rotate the hints every 3 seconds
            long now = System.currentTimeMillis();
            if (now - lastAnimTime > 3000L) {
                // The hint index cycles 13, 14, 15, 16, then back to 13.
                animFrame = (animFrame + 1) > 16 ? 13 : (animFrame + 1);
                lastAnimTime = now;
            }
            
            // Wrap the hint text and load the logo
            char[][] textLines = AppUtils.wrapText(WebClient.loadingMessages[animFrame], textWidth, smallFont);
            if (logo == null) {
                logo = AppUtils.loadImage("30");
            }
            // Without a logo image, a 50 by 50 box is still used for layout so the text keeps its
            // place.
            int logoWidth = (logo != null) ? logo.getWidth() : 50;
            int logoHeight = (logo != null) ? logo.getHeight() : 50;
            int logoX = (width - logoWidth) >> 1;  // Centered horizontally

            // Logo position and hint line count
            // Dot row geometry
            int dotsTotalWidth = 66;
            int dotSize = 5;
            int dotPadding = 6;
            
            // Space left above the logo once the gaps, the hint and status lines and the dots are
            // reserved, e.g. width 240, height 320, no soft keys, lineHeight 15, 50 px logo:
            // bottomY 297, itemGap 10, so 297 - (50 + 50 + 45 + 11) = 141. The logo top is capped
            // at 2 * textWidth / 5 = 452 / 5 = 90.
            int availableHeight = bottomY - (logoHeight + itemGap * 5 + lineSpacing * (hintRows + 1) + 11);
            int logoY = (availableHeight > (textWidth << 1) / 5) ? ((textWidth << 1) / 5) : availableHeight;
            int visibleLines;
            // When almost no space is left, the logo is pinned 4 px from the top and the hint is
            // cut to two lines.
            if (logoY <= 2) {
                logoY = 4;
                visibleLines = 2;
            } else {
                visibleLines = hintRows;
            }
            
            if (logo != null) {
                gc.drawImage(logo, logoX, logoY, Graphics.TOP | Graphics.LEFT);
            }
            
            // Hint text
            int textY = logoY + (logoHeight + itemGap + (itemGap >> 1));
            gc.setFont(smallFont);
            gc.setColor(0x7b7c7e);  // Grey
            int linesToDraw = (textLines.length > visibleLines) ? visibleLines : textLines.length;
            
            for (int i = 0; i < linesToDraw; i++) {
                char[] chars = textLines[i];
                int charCount = chars.length;
                int textX = (width - smallFont.charsWidth(chars, 0, charCount)) >> 1;
                gc.drawChars(chars, 0, charCount, textX, textY + i * lineSpacing, Graphics.TOP | Graphics.LEFT);
            }
            
            // Stage is read once here because setStage can change it from another thread during
            // the paint.
            int savedStage = stage;
            
            // Build status text based on current state
            String statusText = cached ? "" : WebClient.loadingMessages[0];
            
            if (exitFlag == -1) {
                // Canceled
                statusText = WebClient.loadingMessages[7];
            } else {
                switch (savedStage) {
                    case 1:
                        statusText = statusText + WebClient.loadingMessages[1];
                        break;
                    case 2:   // Loading config
                        statusText = statusText + WebClient.loadingMessages[2];
                        break;
                    case 3:   // Loading dynamic data
                        statusText = statusText + WebClient.loadingMessages[3];
                        break;
                    case 20:  // Testing network
                    case 21:
                    case 22:
                    case 23:
                        // Network test stages 20 to 23 show a counter from [1] to [4].
                        statusText = statusText + WebClient.loadingMessages[8] + "[" + (savedStage - 19) + "]";
                        break;
                    case 50:  // Checking update
                        statusText = statusText + WebClient.loadingMessages[4];
                        break;
                    case 51:  // Updating data
                        statusText = statusText + WebClient.loadingMessages[5];
                        break;
                    case 99:  // Finished
                        statusText = statusText + (cached ? WebClient.loadingMessages[11] : WebClient.loadingMessages[6]);
                        break;
                }
            }
            
            int statusX = (width - smallFont.stringWidth(statusText)) >> 1;
            // Status sits below the visible hint lines plus a gap, e.g. 155 + 2 * 15 + 10 = 195.
            int statusY = textY + (lineSpacing * visibleLines + itemGap);
            gc.setColor(0x386481);
            gc.drawString(statusText, statusX, statusY, Graphics.TOP | Graphics.LEFT);
            
            // Animated dots
            // Six 5 px dots with 6 px gaps span 60 px, but they are centred as if 66 px wide.
            int startX = (width - dotsTotalWidth) >> 1;
            int startY = statusY + (lineSpacing + itemGap);
            
            for (int i = 0; i < 6; i++) {
                if (i == selectedIndex) {
                    // Selected dot with glow effect
                    gc.setColor(0x137bf1);
                    gc.fillRect(startX + i * (dotSize + dotPadding), startY, dotSize, dotSize);
                    gc.setColor(0x123b6b);
                    gc.drawRect(startX + i * (dotSize + dotPadding) - 1, startY - 1, dotSize + 1, dotSize + 1);
                    gc.setColor(0x11263f);
                    gc.drawRect(startX + i * (dotSize + dotPadding) - 2, startY - 2, dotSize + 3, dotSize + 3);
                    gc.setColor(0x111c29);
                    gc.drawRect(startX + i * (dotSize + dotPadding) - 3, startY - 3, dotSize + 5, dotSize + 5);
                } else {
                    // Normal dot
                    gc.setColor(0xb8b8b8);
                    gc.fillRect(startX + i * (dotSize + dotPadding), startY, dotSize, dotSize);
                }
            }
            
            // The highlight moves one dot per paint, so its speed follows the repaint rate driven
            // by run.
            selectedIndex = (selectedIndex + 1) % 6;
            
            // Cancel label, when no soft key commands are used
            if (!MainScreen.hasSoftKeys()) {
                // The label position is stored in menuX and menuY for pointerPressed to hit-test.
                menuX = width - smallFont.stringWidth(WebClient.softKeyLabels[1]) - 8;
                menuY = height - lineSpacing - 8;
                gc.setColor(0x7b7c7e);
                gc.drawString(WebClient.softKeyLabels[1], menuX, menuY, Graphics.TOP | Graphics.LEFT);
            }
        } catch (Exception e) {
            // Ignore errors during paint
        }
    }

    /**
     * serviceRepaints makes the new stage paint before this method returns.
     */
    public final synchronized void setStage(int stage) {
        this.stage = stage;
        refresh();
        serviceRepaints();
    }

    public final void run() {
        long sleepTime = 300L;
        try {
            while (true) {
                Thread.sleep(sleepTime);
                // Reaching stage 99 leaves the polling loop.
                if (stage == 99) {
                    break;
                }
                refresh();
                try {
                    // While exitFlag stays -1, every 300 ms tick updates the current page view and
                    // resets the controller state to 0.
                    if (exitFlag == -1 && WebClient.mainScreen != null) {
                        PageController controller = WebClient.mainScreen.getPageController();
                        if (controller != null) {
                            PageView view = controller.view;
                            if (view != null) {
                                view.update(true, true);
                                controller.setState(0);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Ignore
                }
            }
            refresh();
            // In cached mode the finished screen stays up for 1000 ms instead of 300 before
            // switching.
            if (cached) {
                sleepTime = 1000L;
            }
            Thread.sleep(sleepTime);
            display.setCurrent(WebClient.mainScreen);
        } catch (Throwable t) {
            // On any failure the main screen is shown; if it does not exist yet, the thread waits
            // 10 seconds and then sets it anyway.
            try {
                if (WebClient.mainScreen != null) {
                    display.setCurrent(WebClient.mainScreen);
                } else {
                    Thread.sleep(10000L);
                    display.setCurrent(WebClient.mainScreen);
                }
            } catch (Exception e) {
                // Ignore
            }
        } finally {
            // Whether run ends normally or by error, forceHome is set on the owner and the splash
            // resources are released.
            owner.forceHome = true;
            clearResources();
        }
    }

    public final void clearResources() {
        font = null;
        smallFont = null;
        backCommand = null;
        logo = null;
    }
}
