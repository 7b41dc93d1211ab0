package com.solrofen.liwo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrofen.liwo.AppTest;
import com.solrofen.liwo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMiracastControlViewTest extends AppTest {

    private static MyMiracastControlView inflate() {
        Context app = RuntimeEnvironment.getApplication();
        MyMiracastControlView view = new MyMiracastControlView(app, Robolectric.buildAttributeSet().build());
        LayoutInflater.from(app).inflate(R.layout.layout_miracast_control_view, view, true);
        view.onFinishInflate();
        return view;
    }

    @Test
    public void barShowsThePositionInSecondsAndSeeksInSeconds() {
        MyMiracastControlView view = inflate();
        final List<Long> seeks = new ArrayList<>();
        view.setControlListener(new MyMiracastControlView.OnMiracastControlListener() {
            @Override
            public void onExit() {
            }

            @Override
            public void onSeekTo(long progress) {
                seeks.add(progress);
            }

            @Override
            public void onPlay() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onClickToGoMiracast() {
            }
        });
        view.init(120, 30, "片名第1集");
        SeekBar bar = view.findViewById(R.id.bottom_seek_progress);
        assertEquals(120, bar.getMax());
        assertEquals(30, bar.getProgress());
        assertEquals("00:02:00", ((TextView) view.findViewById(R.id.total)).getText().toString());
        assertEquals("片名第1集", ((TextView) view.findViewById(R.id.title)).getText().toString());

        view.setProgress(90);
        assertEquals(90, bar.getProgress());
        assertEquals("00:01:30", ((TextView) view.findViewById(R.id.current)).getText().toString());

        // a drag ends at 45: the bar's value goes out as seconds
        bar.setProgress(45);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(1, seeks.size());
        assertEquals(45L, (long) seeks.get(0));
    }
}
