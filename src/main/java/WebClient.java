/*
 * Entry MIDlet for the browser: the constructor publishes itself in the static instance, startApp
 * builds a new HandlerUI on each call, and startPoint does the one-time setup of display, splash
 * screen, reachability check and main screen. pauseApp only raises the paused flag, which
 * startPoint reads on its next call to choose what to show again, and then clears. destroyApp
 * closes the main screen if one was created. The rest of the class is static arrays of Indonesian
 * interface text, grouped by feature, with index markers inside several arrays showing entry
 * positions.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class WebClient extends MIDlet implements HandlerUIIFace {
	public Display display;
	/**
	 * Set by pauseApp and cleared at the end of startPoint; while true, the next startPoint call
	 * picks the displayable to show again.
	 */
	private boolean paused;
	/**
	 * Guards the one-time setup in startPoint; it is cleared before setup starts, so a failed
	 * setup is not retried on a later call.
	 */
	private boolean firstRun = true;
	/**
	 * Within this class it is read only in the resume branch of startPoint, where true skips the
	 * splash screen.
	 */
	public boolean forceHome = false;
	/**
	 * Holds the reachability result from the first startPoint call and stays false until then.
	 */
	public boolean online = false;
	//  Main Screen
	public static MainScreen mainScreen = null;
	// Splash screen
	public SplashScreen splashScreen;
	
	/**
	 * Assigned in the constructor, so it refers to the most recently constructed MIDlet even
	 * before startApp has run.
	 */
	public static WebClient instance;
	
	/**
	 * The same label appears at several positions, for example "Kembali", "Jendela baru" and
	 * "Tutup yang ini" each twice, so entries have to be addressed by index rather than by text.
	 */
	public static final String[] menuStrings = {"Buka", "Navigasi", "Peralatan", "Telepon", "Pengaturan", "Keluar",
	"Halaman utama", "Masukkan alamat", "Cari cepat", "Bookmark", "Cari",
	"UZone", "Bantuan",
	"Muat ulang", "Kembali", "Maju",
	"Simpan sebagai", "Pengaturan", "Layar", "Jaringan",
	"Browser", "Maju", "Kembali", "Jendela", "Berikutnya", "Sebelumnya", "Jendela baru", "Tutup yang ini", "Buka background", "Jendela baru", "Buka",
	"Tambah Bookmark", "Muat ulang", "kirim SMS", "Pengaturan Pribadi", "Salin", "Teks terpilih", "Link terpilih", "Layar terlihat",
	"File Eksplorer", "File", "Download Manager", "Simpan sebagai\uffe2\uff80\uffa6", "Jalan pintas", "Reset", "Hapus", "Temukan", 
	"Zoom gambar", "Whole Page", "Simpan ke NetDisk",
	"Panggil", "Skin", "Ganti", "Rotasi layar", "Periksa jaringan", "Minimis", "Tutup lainnya", "Simpan gambar", "Tutup yang ini", "History","Konteks Menu",
	"Ukuran Font", "Besar", "Sedang", "Kecil"

	};

	public static final String[] softKeyLabels = {"Menu", "Batal", "Simpan", "Maju", "Kembali", "Ok", "Batal", "Kembali", "Ganti", "Pilih"};
	public static final String[] historyLabels = {"OK", "Kembali", "Hapus", "simpanan", "Masukkan History"};
	public static final String[] statusMessages = {"Dikoneksikan ", "Memuat Data ", "Memuat Data ", " selesai", "Re-Layout ", " gambar ", "Dikoneksikan[2] ", "Koneksi gagal ", "Mengirim permintaan ", "WAP", " Data", "Muat ulang ", "Menunggu ", "Memuat", "Memuat cache"};
	/**
	 * The blank entries hold their slots so the two memory messages keep fixed positions after the
	 * exception group.
	 */
	public static final String[] exceptionMessages = {
			// Exception
			"Runtime Exception",
		"",
		"", "",
			// Memory
		"Keluar dari memori, tutuplah jendela.", "Lack of RMS space"

	};
	public static final String[] errorPageStrings = {"Buka halaman error!", "Error code:", " * periksa konfigurasi jaringan", " * periksalah alamat URL", " * Situs  tak tersedia atau sedang sibuk, coba lain kali", "perhatikan yang berikut ini :", "Kembali", "Refresh", "Halaman utama", "Cari" ,"UCWEB error"};
	public static final String[] settingsStrings = {
			// Font Size
	"Ukuran Font", "Kecil", "Sedang", "Besar",
			// Image Quality
		"Kualitas gambar", "Tiada gambar", "Mikro", "Rendah", "Normal", "Tinggi",
			// Network
		"Jaringan", "WAP Proxy", "Mengalihkan", "Nomer cache halaman", "Halaman dimuat",
		"Download Tipe", "Browser telepon","Lanjutkan transfer file",
		"Pre-load Type", "Tutup", "Buka", "", "Scroll lembut", "Layar penuh", "Pengaturan", "Sukses.", "2x akses", "Simpan login info", "Login otomatis",
			// UA
		"Tipe Browser", "User Agen", "WAP akses via server",
			// Browser
		"Browser", "Optimalkan halaman", "Konten Folding", "Off",

		"Kosong", "User Agen", "Koneksi shadow", "Pengaturan backlight ", "Rotasi", "Kiri", "Kanan", "Lebar scroll", "Tutup", "", "", "", "", "" };
	public static final String[] generalStrings = {
		"Tombol", "Reset", "URL", "Cari", "Wap Site", "pilihlah", "Tes lengkap", "Tes gagal ", " reset UCWEB anda.", "Bookmark", "History", "Lebih", "Kosong", "Tip: minim memori bebas,hapus media penyimpanan data! ",
		"", "", "", "",
		" membuka browser HP untuk instal aplikasi, \"OK\" melanjutkan.", "Untitled",
		"masukkan kata kunci", "Stat", "Gambar", "Nomer telepon", "Body","Kirim", "Rekomendasi ke teman", "UCWEB browser, let your handset become the computer !","kirim SMS",
		"Tips", "keluar ?", " Piksel", "Tips", "Salin gagal", "Tiada konten !", "Klipboard", "Ok", "Edit", "Hapus", "Hapus semua",
		"Kembali", "Registrasi",  "Informasi halaman", "URL", "Link", "Gambar", "Memori bebas", "Memori total",
		"Operasi berhasil!", "dilakukan?", "Operasi gagal",
		"Lihat...", "Tiada item !", "URL halaman: ", "URL gambar: ", "Link URL: ",
	"Judul","Total gambar","Object Total","JAVA HEAP Size","Memori bebas","Upload","Download","Cache","Masukkan History","Lihat History","Trafik","Cookies","Hapus Ok!","Edit","Error","Mesin pencari",
	"melebihi batas !"," membuka browser HP untuk instal aplikasi, \"OK\" melanjutkan.",
	"UCWEB browser, let your handset become the computer !",
	"Orgin Image","Sesuaikan layar","Nama file",
	"Instal","Buka","Simpan","Batal",
	": Gunakan browser HP untuk download dan instal.",
	": Gunakan browser HP untuk download dan membuka file ",
	": Download file dan simpan di HP anda dengan UCWEB",
	"Tips",
	": UCWEB akan menutup, dan mengaktifkan browses HP untuk mendownload",
	": UCWEB menutup dan mengaktifkan browser HP untuk mendownload",
	"Preview: Anda bisa langsung melihat konten file ",
	": Tak ada pilihan rekomendasi bagi pengguna",
	"(Recommended)",
	"(Not recommended)"
	};

	/**
	 * Each numbered comment gives the index of the entry that follows it; adding or removing an
	 * entry shifts every later index and the markers after it.
	 */
	public static final String[] bookmarkStrings = {
			// 0
		"Bookmark", "Menu", "Kembali", "Buka", "Baru", "Tambah Bookmark", "Tambah Folder", "Mengatur", "Edit", "naikkan",
			// 10
		"turunkan", "Pindah ke", "Sync", "Hapus", "Hapus semua", "Ekspor", "Import", "Tambah Bookmark", "Tambah Folder", "Judul",
			// 20
		"Path", "Simpan", "Edit Bookmark", "Edit Folder", "OK",
		// 25
		"Hapus?", "Folder", "/", "Hapus semua?", "Konten tak lengkap, lengkapilah !",
		// 30
		"", "Buka background", "sudah ada, gantilah ! "
	};

	public static final String[] resetStrings = {
			// 0
		"Reset", "Kosong", "Tak bisa dimodif !", "Sukses !"
	};

	public static final String[] omaStrings = {
			// 0
		"OMA Download", "Download dengan oma?", "Tipe", "Nama", "Ukuran", "Vendor", "ObjectURI",
		// 7

		"InstallNotifyURI", "NextURI", "InstallParam", "OMA Error"
	};

	public static final String[] fileExplorerStrings = {
			// 0
		"File Eksplorer", "Kembali", "Menu", "Buka", "Hapus", "Salin", "simpanan", "Ubah nama", "Pengoperasian", "Property",
			// 10
		"Path", "Ukuran", "atur waktu", "Readable", "Writable", "Sembunyikan", "Nama",
		// 17
		"Salin berhasil, harap pilih folder untuk simpan.", " salin dulu !", "Pilih folder",
		// 20
		"Keluar", "Pilih",
		// 22
		"Operasi gagal !",
		// 23
		"Download", "FileName", "nama file.", "Path", " pilih path.",
		/*28*/"Download", "* periksa nama file !", " >Terlalu panjang,ada simbol tak tepat.", "Nama file sudah ada ! ubahlah !","Operasi gagal.", " coba modifikasi perkenan file.", "*Coba path yang lain."
	};

	public static final String[] downloadStrings = {
			// 0
		"Ganti", "Keluar", "Download Manager",
		// 3
		"Stop", "Lanjutkan", "Restart", "Hapus Tugas", "Menunggu", "Batal", "Selesai", "Error", "Hapus File", "Tugas", "Selesai", "Wating",
			// 15
		"Detail tugas", "Target Path", "Ukuran", "Terdownload", "Speed",
		// 20
		"File Eksplorer", "Lanjutkan transfer file", "Hapus semua", "Gagal membuat file",
		"Upload ", "Tiada memori tersisa", "Remain", "Tugas baru", "Mendownload", "Terdownload"
	};

	public static final String[] skinNames = {"Skin", "Hitam", "Pink", "Klasik", "Malam"};
	public static final String[] loadingMessages = {
			// 0
		"Analisa", " UCWEB ", " Konfigurasi", " Data dinamis", "Tunggu ", " Mengupgrade",
			// 6
		" selesai", " Batal",
		// 8
		" Tes jaringan", " Selamat datang di UCWEB ", " Menganalisa ", " lengkap", "",
		// 13
		"santai aja lagi", "semoga enjoy ya", "Untuk update info", "selamat datang", "  gagal",
		// 18
		"",
		// 19
		"", "", "",
		"Klik untuk ke halaman awal"
	};
	public static final String[] contextStrings = {
			// 0 (Context Menu)
		"Pergi ke", "Buka jendela baru", "Masukkan simbol", "Hapus", "Kembali", "Hapus"
	};

	/**
	 * Replaced on every startApp call, so only the latest HandlerUI is kept here.
	 */
	public static HandlerUI startHandler;

	public WebClient() {
		instance = this;
	}
	

	public void startPoint() {
		// The resume handling further down sits outside this block, so it still runs on every
		// later call.
		if (firstRun) {
			// Cleared before any setup step, so an exception part way through still leaves setup
			// marked as done.
			firstRun = false;
			try {
				// The Display is obtained first because the failure fallback and the resume branch
				// both go through it.
				this.display = Display.getDisplay(this);
				this.splashScreen = new SplashScreen(this);
				OnlineCheck.init(this);
				// The single result reachable is copied into splashScreen.online and online, and
				// splashScreen.speedTestDone is set to its negation, so the text test runs only
				// when online.
				boolean reachable = OnlineCheck.isOnline(MainScreen.HOME_URL_PROPERTY);
				this.splashScreen.online = reachable;
				this.online = reachable;
				this.splashScreen.speedTestDone = !this.splashScreen.online;
				// Both flags are written before setStage(1), so they are already set when the
				// stage changes.
				this.splashScreen.setStage(1);
				try {
					// The 500 ms wait happens only when speedTestDone is false, meaning reachable was true,
					// so the first paint can run the text test. An interrupt just ends the wait early.
					if (!this.splashScreen.speedTestDone){
						Thread.sleep(500);
					}
				} catch (Exception e) {
				}
				//打开主界面
				mainScreen = new MainScreen(this);
				// The main screen is built only after the optional wait and gets the same
				// reachability value; with reachable false, the sleep is skipped and loadHome
				// receives false.
				mainScreen.loadHome(reachable);
			} catch (Throwable t) {
				// Any Throwable from setup is absorbed here and the main screen is made current
				// instead of the error leaving startPoint.
				this.display.setCurrent(mainScreen);
			}
		}
		// After pauseApp, the splash screen is shown again unless forceHome is set. Otherwise the
		// current displayable is re-set, and mainScreen is shown only when nothing is current.
		if (this.paused) {
			if ((!this.forceHome) && (this.splashScreen != null)) {
				this.display.setCurrent(this.splashScreen);
			} else if (this.display.getCurrent() != null)
				this.display.setCurrent(this.display.getCurrent());
			else
				this.display.setCurrent(mainScreen);
		}
		// Cleared on every call, so the resume branch runs at most once per pauseApp; on the first
		// call paused is already false and this has no effect.
		this.paused = false;
	}

	protected void pauseApp() {
		// Only records the pause and releases nothing; the choice of what to display is made when
		// startPoint next runs.
		paused = true;
	}

	protected void destroyApp(boolean unconditional) {
		// mainScreen is static and stays null if startPoint never reached its construction, which
		// is why it is checked before close.
		if (mainScreen != null)
			mainScreen.close();
	}

	/**
	 * MIDP calls startApp both at launch and when resuming from a pause, so each call builds a
	 * fresh HandlerUI and replaces the previous one in startHandler.
	 */
	public void startApp() {
		startHandler = new HandlerUI(this);
	}

}
