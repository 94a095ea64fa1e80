package galvano;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class AnotherCertificateTest {

    @Test
    public void aFreshMainReplacesTheOldOneAndStillWorks() throws Exception {
        Gui.standIns();
        // the handler stops threads of its JVM, so Main runs in a JVM of its own
        File dir = Files.createTempDirectory("another").toFile();
        Gui.token(dir, "SafeNet eToken");
        // the message line comes from another thread of the probe than the rest: compare unordered
        assertEquals(new TreeSet<>(Arrays.asList("stopped=[]", "tab=0", "message Signing Certificate Download Successfully...", "type=SafeNet", "panel=true", "exit 0")),
                new TreeSet<>(Gui.child(dir, "another")));
    }
}
