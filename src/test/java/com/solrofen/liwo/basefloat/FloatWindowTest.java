package com.solrofen.liwo.basefloat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solrofen.liwo.AppTest;
import com.solrofen.liwo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest extends AppTest {

    @Test
    public void createdWindowShowsTheImageAtHalfAlpha() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File image = new File(app.getFilesDir(), "wallpaper.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        FullScreenTouchDisableFloatWindow window = new FullScreenTouchDisableFloatWindow(app, image.getPath(), 1);
        window.create();
        // the constructor's setMediaType runs before create() has found the views: a caller sets it again
        window.setMediaType(1);
        window.show();

        View root = window.view;
        ImageView imageView = root.findViewById(R.id.imageView);
        assertEquals(0.5f, root.getAlpha(), 0f);
        assertEquals(View.VISIBLE, imageView.getVisibility());
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(root));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

        long end = System.currentTimeMillis() + 10000;
        while (imageView.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(imageView.getDrawable());
    }

    @Test
    public void videoWindowClosedRightAfterItsSurfaceAppears() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "wallpaper.mp4");
        assertTrue(video.createNewFile());
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // the window's player thread is still building its player when the window closes
        CountDownLatch closed = new CountDownLatch(1);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            try {
                closed.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });

        FullScreenTouchDisableFloatWindow window = new FullScreenTouchDisableFloatWindow(app, video.getPath(), 0);
        window.create();
        window.setMediaType(0);
        window.show();
        // the platform hands the video view its surface and takes it back as the window goes
        TextureView.SurfaceTextureListener listener = window.textureView.getSurfaceTextureListener();
        SurfaceTexture texture = new SurfaceTexture(0);
        listener.onSurfaceTextureAvailable(texture, 1080, 1920);
        try {
            assertTrue(listener.onSurfaceTextureDestroyed(texture));
        } finally {
            closed.countDown();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
