/**
 * Reads task, page and version from the worker's task array. When StringUtil.matches accepts them,
 * it stores the page as the task result and finishes the worker; otherwise it notifies mainScreen.
 */
final class VerifyThread extends Thread {
    private final Worker owner;

    VerifyThread(Worker worker) {
        owner = worker;
    }

    public final void run() {
        Task task = (Task) ((Object[]) Worker.getTask(owner))[0];
        String page = (String) ((Object[]) Worker.getTask(owner))[1];
        String version = (String) ((Object[]) Worker.getTask(owner))[2];
        if (StringUtil.matches(version, page)) {
            task.result = page;
            Worker.finish(owner);
        } else {
            owner.mainScreen.onVerifyFailed();
        }
    }
}
