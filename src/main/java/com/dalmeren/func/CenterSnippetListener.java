/*
 * Reacts when the snippet under the timeline cursor changes. It stores that slot as the activity's
 * current snippet and shows either the edit and delete controls or the add and auto controls. It
 * then shows that snippet's subtitle word or clears the text.
 */
package com.dalmeren.func;

import android.view.View;

import com.dalmeren.func.entity.FrameTextWord;
import com.dalmeren.func.subview.framewall.SnippetLayout;

/**
 * 游标下的片段变化：显示它的字幕，切换添加/编辑按钮
 */
class CenterSnippetListener implements SnippetLayout.OnCenterSnippetListener {

    final VideoSubtitlesActivity activity;

    CenterSnippetListener(VideoSubtitlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCenterSnippet(SnippetLayout.SnippetSlot slot) {
        boolean has = slot != null;
        // The last slot is kept when none is under the cursor; the delete click reads it after
        // removeSnippet.
        if (has) {
            activity.currentSnippet = slot;
        }
        activity.editSubtitlesTv.setVisibility(has ? View.VISIBLE : View.GONE);
        activity.delBtn.setVisibility(has ? View.VISIBLE : View.GONE);
        activity.addSubtitlesTv.setVisibility(has ? View.GONE : View.VISIBLE);
        activity.autoTv.setVisibility(has ? View.GONE : View.VISIBLE);
        // Both a null slot and a slot with no entry in snippetWords end in clearText.
        FrameTextWord word = has ? activity.snippetWords.get(slot.id) : null;
        if (word != null) {
            activity.showWord(word);
        } else {
            activity.clearText();
        }
    }
}
