package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.aliexpress.painter.widget.RemoteImageView;
import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import app.image.base.ImageManager;
import app.image.glide.okhttp.ImageClientFactory;
import app.image.glide.okhttp.OkHttpClientProvider;
import server.ImageFiles;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteImageViewTest {
    HttpServer server;
    String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            if (!ImageFiles.serve(ex)) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        ImageManager.init(app, new ImageClientFactory(app), new OkHttpClientProvider());
        ImageManager.setPlaceholderRes(com.welteria.welteria.R.drawable.ic_painter_default_and_error);
        ImageManager.setErrorRes(com.welteria.welteria.R.drawable.ic_painter_default_and_error);
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        Painters.reset();
    }

    RemoteImageView attach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RemoteImageView view = new RemoteImageView(activity, Robolectric.buildAttributeSet().build());
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root, new ViewGroup.LayoutParams(400, 400));
        return view;
    }

    Drawable waitForImage(RemoteImageView view, Drawable before) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable d = view.getDrawable();
            if (d != null && d != before && !(d.getClass() == before.getClass() && d.getConstantState() == before.getConstantState())) {
                return d;
            }
            Thread.sleep(25);
        }
        return view.getDrawable();
    }

    @Test
    public void loadShowsPlaceholderThenServedImage() throws Exception {
        RemoteImageView view = attach();
        view.load(base + "/img/p1001.jpg");
        Drawable placeholder = view.getDrawable();
        assertNotNull("placeholder while loading", placeholder);
        Drawable shown = waitForImage(view, placeholder);
        assertTrue("image drawable: " + shown, shown instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        assertEquals(64, bitmap.getWidth());
    }
}
