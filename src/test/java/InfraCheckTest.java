import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InfraCheckTest {
    @Test public void inflates() {
        Application app = RuntimeEnvironment.getApplication();
        app.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
        View v = LayoutInflater.from(app).inflate(com.lordara.video.search.R.layout.abc_screen_simple, null);
        assertNotNull(v);
        assertEquals("Video Search", app.getString(com.lordara.video.search.R.string.app_name));
    }
}
