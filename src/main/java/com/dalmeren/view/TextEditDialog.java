/*
 * A subtitle editing dialog that shows a FrameTextWord's text, size, colour and font, then writes
 * the choices back into that same object on confirm. Size uses a SeekBar offset by MIN_SIZE.
 * Colour uses generated radio buttons tagged with their colour string. Font uses a spinner whose
 * positions line up with fontPaths. On confirm the dialog closes and the word goes out through the
 * Callback with the "apply to all" flag.
 */
package com.dalmeren.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeren.api.StorageManager;
import com.dalmeren.func.R;
import com.dalmeren.func.entity.FrameTextWord;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字幕编辑：文字、字号、颜色、字体，"应用到全部"只同步样式
 */
public class TextEditDialog extends Dialog {

    public interface Callback {
        void callback(FrameTextWord word, boolean applyAll);
    }

    /**
     * SeekBar progress 0 stands for text size 10, so size = progress + MIN_SIZE; progress 14 means
     * size 24.
     */
    private static final int MIN_SIZE = 10;

    private final FrameTextWord word;
    private final Callback callback;
    private final EditText textEdit;
    private final SeekBar sizeBar;
    private final RadioGroup colorGroup;
    private final Spinner fontSpinner;
    private final CheckBox applyAllCheck;
    /** 字体路径，第一项 null 为默认字体 */
    private final List<String> fontPaths = new ArrayList<>();

    /**
     * @param word 要编辑的字幕，null 时新建
     */
    public TextEditDialog(Context context, FrameTextWord word, Callback callback) {
        super(context);
        // A null word becomes a new FrameTextWord. Otherwise the caller's instance is edited in
        // place by confirm.
        this.word = word == null ? new FrameTextWord() : word;
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text_edit);
        // Setting the layout after setContentView makes the dialog span the full screen width.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textEdit = findViewById(R.id.textEdit);
        sizeBar = findViewById(R.id.sizeBar);
        colorGroup = findViewById(R.id.colorGroup);
        fontSpinner = findViewById(R.id.fontSpinner);
        applyAllCheck = findViewById(R.id.applyAllCheck);
        final TextView sizeTv = findViewById(R.id.sizeTv);

        textEdit.setText(this.word.getText());
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Gives a live preview: the size label and the EditText's own text size follow the
                // bar while it moves.
                sizeTv.setText(String.valueOf(progress + MIN_SIZE));
                textEdit.setTextSize(progress + MIN_SIZE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The listener is set before setProgress so the preview reflects the word's size at once.
        sizeBar.setProgress(this.word.getTextSize() - MIN_SIZE);
        // Set explicitly because setProgress fires no change when the value equals the current
        // progress. For example, size 10 gives progress 0, the bar's starting value, so the
        // listener would not run.
        sizeTv.setText(String.valueOf(this.word.getTextSize()));

        // Six preset colours. The word's own colour is appended when it is not among them,
        // compared in upper case. This way some button always matches the word, and confirm always
        // finds a checked button.
        List<String> colors = new ArrayList<>(Arrays.asList("#FFFFFF", "#000000", "#FF0000", "#FFFF00", "#00FF00", "#00A0FF"));
        if (!colors.contains(this.word.getTextColor().toUpperCase())) {
            colors.add(this.word.getTextColor());
        }
        for (String color : colors) {
            RadioButton rb = new RadioButton(context);
            rb.setText("■");
            rb.setTextSize(24);
            rb.setTextColor(Color.parseColor(color));
            rb.setTag(color);
            colorGroup.addView(rb);
            // Checking happens after addView so the RadioGroup tracks the button and keeps one
            // choice. The match ignores case, so "#ffffff" selects the "#FFFFFF" preset.
            rb.setChecked(color.equalsIgnoreCase(this.word.getTextColor()));
        }

        // fontNames and fontPaths are parallel lists. Index 0 is the default font, with a null
        // path.
        List<String> fontNames = new ArrayList<>();
        fontNames.add("默认字体");
        fontPaths.add(null);
        // listFiles returns null when the font directory is missing or unreadable, which leaves
        // only the default entry.
        File[] fonts = new File(StorageManager.getInstance().getFontPath("")).listFiles();
        if (fonts != null) {
            for (File font : fonts) {
                fontNames.add(font.getName());
                fontPaths.add(font.getPath());
            }
        }
        fontSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, fontNames));
        // indexOf gives -1 for a path that is not in the directory, and Math.max turns that into
        // 0, the default font. A null path finds the null entry at index 0.
        fontSpinner.setSelection(Math.max(0, fontPaths.indexOf(this.word.getTypeFacePath())));

        findViewById(R.id.cancelTv).setOnClickListener(v -> dismiss());
        findViewById(R.id.confirmTv).setOnClickListener(this::confirm);
    }

    private void confirm(View v) {
        // Text is trimmed first. Whitespace-only input is rejected with a toast, and the dialog
        // stays open with the word unchanged.
        String text = textEdit.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(getContext(), "请输入字幕内容", Toast.LENGTH_SHORT).show();
            return;
        }
        word.setText(text);
        word.setTextSize(sizeBar.getProgress() + MIN_SIZE);
        // The checked button's tag holds the colour string as it was added, so a custom colour
        // keeps its original case.
        word.setTextColor((String) findViewById(colorGroup.getCheckedRadioButtonId()).getTag());
        word.setTypeFacePath(fontPaths.get(fontSpinner.getSelectedItemPosition()));
        // The dialog is dismissed before the callback runs, so the callback may open another
        // dialog.
        dismiss();
        callback.callback(word, applyAllCheck.isChecked());
    }
}
