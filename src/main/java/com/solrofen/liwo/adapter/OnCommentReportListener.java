/*
 * Callback that receives a clicked view and the id of a comment.
 */
package com.solrofen.liwo.adapter;

import android.view.View;

public interface OnCommentReportListener {
    void onListener(View v, long id);
}
