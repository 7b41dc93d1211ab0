/*
 * Shared base for the Mine and Work tests: it provides fixed login accounts, points the app at the
 * server, and looks up RecyclerView rows.
 */
package com.solrofen.liwo.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.liwo.AppTest;
import com.solrofen.liwo.MyApplication;

import org.junit.Before;

import static org.junit.Assert.assertTrue;

/** Helpers of the Mine/Work tests: the stand-in server, log in, wait, click. */
public abstract class MineTestBase extends AppTest {
    static final String PHONE = "13800138000";
    static final String EMAIL = "demo@liwo.example";

    @Before
    public void startTheServer() {
        // Runs before every test, so each test starts the server and the app sends all its
        // requests there.
        startServer();
        MyApplication.setSiteUrl(server.url());
    }

    /** The row view of an adapter position, scrolled into view. */
    static View row(RecyclerView recyclerView, int position) {
        // Scrolling and idling let the list lay out the position. A row that was never laid out
        // has no holder, and the assert below would fail.
        recyclerView.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, holder != null);
        return holder.itemView;
    }
}
