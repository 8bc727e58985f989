// Host stand-in: the README's start command. Robolectric is the Android here, so the start runs
// inside its runner: HostRun starts the game with the SDK, prints what the SDK did and put on the
// screen, and writes target/host-screen.png.
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public final class HostMain {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(HostRun.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
