package com.dalmeren.func;

import android.view.View;

import com.dalmeren.anime.entity.FrameText;
import com.dalmeren.func.entity.FrameTextWord;
import com.dalmeren.func.subview.framewall.SnippetLayout;
import com.dalmeren.view.TextEditDialog;

/**
 * OnClick listener for the enclosing {@link VideoSubtitlesActivity}.
 * <p>
 * Handles playback toggling, subtitle generation via
 * {@link ConvertActivity}, and the add/edit/delete
 * operations on the currently selected subtitle snippet.
 */
class VideoSubtitlesClickListener implements View.OnClickListener {

    /**
     * Enclosing activity whose state is mutated by every handler.
     */
    private final VideoSubtitlesActivity activity;

    /**
     * Constructor bound to a {@link VideoSubtitlesActivity}.
     *
     * @param activity owning activity
     */
    VideoSubtitlesClickListener(VideoSubtitlesActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens {@link ConvertActivity} for automatic subtitle generation
     * from the previously extracted audio track.
     */
    private void openConverter() {
        ConvertActivity.startWithoutCut(activity, activity.audioPath, activity.wordsRequestCode);
    }

    /**
     * Callback fired when the text dialog returns an edited subtitle.
     * When the flag is true the style (size/color/typeface) is
     * propagated to every snippet.
     *
     * @param frameText modified subtitle
     * @param checked   propagate style to all snippets
     */
    private void applyEditedWord(FrameTextWord frameText, boolean checked) {
        // Needs currentSnippet to be set. The edited word is rebound to that slot so the map key
        // and snippetId agree.
        frameText.setStartTimeMs((int) activity.currentSnippet.startMs);
        frameText.setEndTimeMs((int) activity.currentSnippet.endMs);
        frameText.setSnippetId(activity.currentSnippet.id);
        activity.snippetWords.put(activity.currentSnippet.id, frameText);
        activity.showWord(frameText);
        // Copies only size, color and typeface to every word, this one included. Text and times
        // are left as they are.
        if (checked) {
            for (FrameText word : activity.snippetWords.values()) {
                word.setTextSize(frameText.getTextSize());
                word.setTextColor(frameText.getTextColor());
                word.setTypeFacePath(frameText.getTypeFacePath());
            }
        }
    }

    /**
     * Dispatches click events for all buttons on the activity.
     *
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.playImage) {
            activity.togglePlayback();
        } else if (id == R.id.autoTv) {
            activity.pausePlayback();
            // Audio is extracted again on every tap. The converter opens only from
            // AudioExtractHandler.onFinish.
            activity.extractAudio(activity.videoPath, () -> openConverter());
        } else if (id == R.id.addSubtitlesTv) {
            activity.pausePlayback();
            TextEditDialog textEditDialog = new TextEditDialog(activity, null, (word, checked) -> addWord(word, checked));
            textEditDialog.show();
        } else if (id == R.id.editSubtitlesTv) {
            activity.pausePlayback();
            // Null when the slot has no word. The dialog then gets null, as in the add path.
            FrameTextWord frameText = activity.snippetWords.get(activity.currentSnippet.id);
            TextEditDialog textEditDialog = new TextEditDialog(activity, frameText,
                    (word, checked) -> applyEditedWord(word, checked));
            textEditDialog.show();
        } else if (id == R.id.delBtn) {
            // Container and map are updated together so no word outlives its snippet.
            activity.snippetContainer.removeSnippet(activity.currentSnippet.id);
            activity.snippetWords.remove(activity.currentSnippet.id);
        }
    }

    /**
     * Callback fired when the text dialog returns a newly created
     * subtitle. When the flag is true the style is propagated to every
     * snippet.
     *
     * @param frameText newly created subtitle
     * @param checked   propagate style to all snippets
     */
    private void addWord(FrameTextWord frameText, boolean checked) {
        // Asks for a 2000 ms snippet at the center. The actual start and end are read back from
        // the slot.
        long snippetId = activity.snippetContainer.addSnippetAtCenter(2000L);
        SnippetLayout.SnippetSlot snippetSlot = activity.snippetContainer.getSnippet(snippetId);

        frameText.setStartTimeMs((int) snippetSlot.startMs);
        frameText.setEndTimeMs((int) snippetSlot.endMs);
        frameText.setSnippetId(snippetSlot.id);
        activity.snippetWords.put(snippetSlot.id, frameText);

        activity.showWord(frameText);

        if (checked) {
            for (FrameText word : activity.snippetWords.values()) {
                word.setTextSize(frameText.getTextSize());
                word.setTextColor(frameText.getTextColor());
                word.setTypeFacePath(frameText.getTypeFacePath());
            }
        }
    }

}
