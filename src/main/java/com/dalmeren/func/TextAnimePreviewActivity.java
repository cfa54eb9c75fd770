/*
 * Previews and edits a text animation project (an Anime) and exports it as video. The project
 * comes either from a saved Anime in the intent or from a word list plus an audio file. Pickers
 * shown in the bottom menu panel, activity results and onResume only change fields and then call
 * applyAndPreview. That method copies the fields into the Anime, rebuilds its frames from the word
 * list and hands it to AnimeManager to play. Export calls combineVideo, and saving a draft moves
 * the audio into the draft folder and posts the Anime on the event bus. The manager is initialised
 * in loadAnimeFromIntent during onCreate, before onResume first calls applyAndPreview.
 */
package com.dalmeren.func;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.resource.loader.EventBus2;
import app.util.FileUtils;
import app.util.Logger2;
import com.dalmeren.anime.api.AnimeManager;
import com.dalmeren.anime.api.AnimePlayer;
import com.dalmeren.anime.entity.Anime;
import com.dalmeren.anime.entity.Frame;
import com.dalmeren.api.MediaHelper;
import com.dalmeren.api.StorageManager;
import com.dalmeren.func.adapter.TextVideoMenuAdapter;
import com.dalmeren.func.adapter.OnItemClickListener2;
import com.dalmeren.func.background.BackgroundSelectActivity;
import com.dalmeren.func.background.DynamicBackgroundSelectActivity;
import com.dalmeren.func.widget.ConfirmDialog2;
import com.dalmeren.func.dialog.DownloadDialog;
import com.dalmeren.func.entity.Background;
import com.dalmeren.func.entity.FrameTextWord;
import com.dalmeren.func.entity.Music;
import com.dalmeren.func.entity.Template;
import com.dalmeren.func.entity.Theme;
import com.dalmeren.func.entity.VoiceType;
import com.dalmeren.view.BackgroundPickerDialog;
import com.dalmeren.view.MusicPickerView;
import com.dalmeren.view.TemplatePickerView;
import com.dalmeren.view.ThemePickerView;
import com.dalmeren.view.VoiceTypePickerView;
import com.dalmeren.view.VolumePickerView;
import com.google.gson.Gson;
import com.smp.soundtouchandroid.SoundStreamFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 文字文件预览编辑
 */
public class TextAnimePreviewActivity extends BaseActivity implements OnItemClickListener2 {
    private List<FrameTextWord> frameTexts;
    private Anime anime;
    private Theme theme;
    private Music music;
    /**
     * Request code for TextAnimeEditActivity; onActivityResult matches it to take back the edited
     * word list.
     */
    private final int editRequestCode = 0x0100;
    String backgroundPath = "";
    /**
     * Opacity from 0 to 1, shown to the background picker as a percentage, so 0.5 becomes 50.
     */
    float backgroundAlpha = 1;
    /**
     * Background kind used by the switch in applyAndPreview: 1 is a color, 2 an image and 3 a
     * video.
     */
    int backgroundType = 2;
    private String backgroundColor = "#131930";
    /**
     * 背景视频路径
     */
    private String backgroundVideoPath = "";
    /**
     * Voice volume from 0 to 1, given to the volume picker as a percentage, so 0.8 becomes 80.
     */
    float audioVolume = 1f;
    private int templateId = 0;
    private float audioDuration;//音频时长，秒
    String outputPath;//输出视频路径
    private String outputName;//输出视频名称
    FrameLayout menuLayout;
    RecyclerView menuRecycler;
    ImageView hideMenuView;
    LinearLayout bottomLayout;
    private AnimePlayer player;
    private VoiceType voiceType = VoiceType.VT_NONE;
    /**
     * audioPath keeps the original recording, while currentAudioPath may point to a voice-changed
     * copy that applyAndPreview writes into the Anime.
     */
    String audioPath;//音频文件
    String currentAudioPath;//当前使用音频文件

    AnimeManager animeManager;
    /**
     * Handed to the volume and background pickers; onDestroy removes all of its pending messages.
     */
    Handler mHandler = new PreviewHandler(this);
    long lastPreviewTime = 0L;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the preview plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_text_anime_preview);
        initViews();

        // Must run after initViews, because it passes the player view found there to
        // AnimeManager.init.
        loadAnimeFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (animeManager != null) {
            animeManager.release();
        }
    }

    private void loadAnimeFromIntent() {
        animeManager = AnimeManager.get();
        // A failed init is only printed, and loading continues.
        try {
            animeManager.init(this, player);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A saved project takes precedence: when the "anime" extra is present, the words and
        // audio_path extras are not read.
        Anime argAnime = getIntent().getParcelableExtra("anime");
        if (argAnime != null) {
            anime = argAnime;
            outputPath = anime.getVideoPath();
            outputName = FileUtils.getFileNameWithoutExtension(outputPath);
            audioDuration = anime.getDuration();
            audioPath = anime.getAudioPath();
            currentAudioPath = audioPath;
            audioVolume = anime.getAudioVolume();
            templateId = anime.getTemplateId();
            backgroundType = anime.getBackgroundType();
            backgroundColor = anime.getBackgroundColor();
            backgroundPath = anime.getBackgroundPath();
            backgroundAlpha = anime.getBackgroundAlpha();
            backgroundVideoPath = anime.getBackgroundVideoPath();

            if (!TextUtils.isEmpty(anime.getMusicPath())) {
                music = new Music();
                music.setName(anime.getMusicName());
                music.setAuthor(anime.getMusicAuthor());
                // The project keeps seconds; Music holds milliseconds.
                music.setDuration(anime.getMusicDuration() * 1000);
                music.setPosition(anime.getMusicOffset());
                music.setPath(anime.getMusicPath());
                music.setMusicVolume(anime.getMusicVolume());
                // The music id is the file name without folder and extension, so
                // ".../music/123.mp3" gives "123"; without a slash or a dot the id stays unset.
                int slash = anime.getMusicPath().lastIndexOf("/");
                int dot = anime.getMusicPath().lastIndexOf(".");
                if (slash != -1 && dot != -1) {
                    String id = anime.getMusicPath().substring(slash + 1, dot);
                    music.setId(id);
                }
            }

            List<Frame> frames = anime.getFrames();
            // In this branch frameTexts is never null, but it may be empty.
            frameTexts = new ArrayList<>();
            if (frames == null || frames.isEmpty())
                return;

            for (Frame frame : frames) {
                // A null frame ends the loop, keeping only the texts collected before it.
                if (frame == null) return;
                FrameTextWord frameTextWord = (FrameTextWord) frame.getFrameText();
                frameTexts.add(frameTextWord);
            }
            return;
        }


        // New project: the word list and audio come from startForWords. The duration in
        // milliseconds becomes seconds, so 12500 gives 12.5.
        frameTexts = (List<FrameTextWord>) getIntent().getSerializableExtra("words");
        audioPath = getIntent().getStringExtra("audio_path");
        currentAudioPath = audioPath;
        int duration = MediaHelper.getInstance().getDuration(audioPath);//单位毫秒
        audioDuration = ((float) duration) / 1000;

        anime = new Anime();
        anime.setAdaptive(false);
        // The output name carries the current date and time, and the .mp4 is placed in the storage
        // manager's video folder.
        CharSequence timestamp = DateFormat.format("yyyyMMdd_kkmmss", new Date());
        outputName = String.format("%s_%s", "天天剪辑_视频", timestamp);
        outputPath = StorageManager.getInstance().getVideoPath(outputName + ".mp4");
        // The id is taken from the clock, and the canvas is fixed at 720 wide by 1280 high.
        anime.setId(System.currentTimeMillis());
        anime.setHeight(1280);
        anime.setWidth(720);
        anime.setVideoPath(outputPath);
        anime.setDuration(audioDuration);
    }

    private void initViews() {
        showTitleWithListener("编辑预览", view -> onBackClick(view))
                .setRightButton(R.drawable.title_done_ico_nor, view -> onDoneClick(view))
                .setSecondRightButton(R.drawable.title_caogao_ico_nor, view -> onDraftClick(view));
        menuRecycler = findViewById(R.id.menuRecyclerView);
        menuLayout = findViewById(R.id.menuLayout);
        hideMenuView = findViewById(R.id.hideMenu);
        bottomLayout = findViewById(R.id.bottomLayout);
        player = findViewById(R.id.animePlayer);

        menuRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        menuRecycler.setAdapter(new TextVideoMenuAdapter(this, this));

        hideMenuView.setOnClickListener(view -> onHideMenuClick(view));
        //屏蔽触摸事件
        bottomLayout.setOnTouchListener((view, motionEvent) -> onMenuTouch(view, motionEvent));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onDoneClick(View view) {
        showExportDialog();
    }

    private void onDraftClick(View view) {
        showSaveDraftDialog(false);
    }

    private boolean isMenuShowing() {
        return bottomLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Returning true consumes every touch on the bottom panel, so touches never reach the views
     * beneath it.
     */
    private static boolean onMenuTouch(View view, MotionEvent event) {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first; only with the menu hidden does it offer to save a draft,
        // and the screen then finishes.
        if (isMenuShowing()) {
            hideMenuPanel();
        } else {
            showSaveDraftDialog(true);
        }
    }

    private void onHideMenuClick(View view) {
        hideMenuPanel();
    }

    private void showExportDialog() {
        new ConfirmDialog2(activity, "是否导出视频？", (dialog, isOk) -> onExportConfirm(dialog, isOk)).show();
    }

    private void onExportConfirm(Dialog dialog, boolean isOk) {
        dialog.dismiss();
        if (isOk) {
            hideMenuPanel();
            exportVideo();
        }
    }

    private void exportVideo() {
        // With no manager nothing happens. The loading view stays up until CombineResultListener
        // is called, unless combineVideo throws at once.
        if (animeManager != null) {
            try {
                showLoading(false, "视频合成中...");
                Log.e("dev_tag", "开始合成");
                animeManager.combineVideo(new CombineResultListener(this));
            } catch (Exception e) {
                e.printStackTrace();
                hideLoading();
                showMessage("视频合成失败，请重试~");
            }

        }
    }

    private void hideMenuPanel() {
        bottomLayout.setVisibility(View.GONE);
        // Removes the picker so that the next addToMenu starts with an empty container.
        menuLayout.removeAllViews();
    }

    @Override
    public void onItemClick(int pos) {
        // Positions 1 to 8 each open one tool; any other position does nothing.
        switch (pos) {
            case 1://主题
                showThemePicker();
                break;

            case 2://模板
                showTemplatePicker();
                break;

            case 3://文字设置
                // The edited words come back through onActivityResult under editRequestCode.
                TextAnimeEditActivity.start(this, frameTexts, audioDuration, audioPath, editRequestCode);
                break;

            case 4://变声
                showVoicePicker();
                break;

            case 5://音量
                showVolumePicker();
                break;

            case 6://音乐
                showMusicPicker();
                break;

            case 7://背景
                showBackgroundPicker();
                break;

            case 8://动态背景
                DynamicBackgroundSelectActivity.start(activity);
                break;
        }
    }

    private void addToMenu(View view) {
        // Posts a PausePlaybackTask to handler before swapping the shown picker and making the
        // panel visible.
        handler.post(new PausePlaybackTask(this));

        menuLayout.removeAllViews();
        menuLayout.addView(view);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置音量
     */
    private void showVolumePicker() {
        VolumePickerView pickerView = new VolumePickerView(this);
        // Float volume to integer percent; the cast truncates, so 0.555 gives 55.
        pickerView.init(mHandler, (int) (audioVolume * 100));
        addToMenu(pickerView);
    }

    /**
     * 模板选择
     */
    private void showTemplatePicker() {
        TemplatePickerView pickerView = new TemplatePickerView(this);
        pickerView.setCallback(t -> applyTemplate(t));
        // Preselects the template currently applied.
        pickerView.setSelect(templateId);
        addToMenu(pickerView);
    }

    private void applyTemplate(Template template) {
        templateId = template.getTemplateId();
        applyAndPreview();
        hideMenuPanel();
    }

    /**
     * 背景颜色选择
     */
    private void showThemePicker() {
        ThemePickerView colorPickerView = new ThemePickerView(this);
        colorPickerView.setCallback(t -> applyTheme(t));
        addToMenu(colorPickerView);
    }

    /**
     * 变声选择
     */
    private void showVoicePicker() {
        VoiceTypePickerView voiceTypePickerView = new VoiceTypePickerView(this);
        voiceTypePickerView.setCallback(t -> applyVoiceType(t));
        voiceTypePickerView.setVoiceType(voiceType);
        addToMenu(voiceTypePickerView);
    }

    /**
     * 背景图片选择
     */
    private void showBackgroundPicker() {
        BackgroundPickerDialog bgPickerDialog = new BackgroundPickerDialog(this);
        bgPickerDialog.init(mHandler, (int) (backgroundAlpha * 100));
        // Item 0 opens the local image picker; any other item is a built-in background.
        bgPickerDialog.setListener((item, t) -> onBackgroundChosen(item, t));
        addToMenu(bgPickerDialog);
    }

    /**
     * 音乐选择
     */
    private void showMusicPicker() {
        MusicPickerView musicPickerView = new MusicPickerView(this);
        musicPickerView.setCallback(m -> applyMusic(m));
        // Passes the current music, which is null when none is chosen.
        musicPickerView.setMusic(music);
        addToMenu(musicPickerView);
    }

    /**
     * The words are read back in loadAnimeFromIntent, so the list must be Serializable for the
     * cast to succeed.
     */
    public static void startForWords(Activity activity, List<FrameTextWord> words, String audioPath, boolean isVip) {
        Intent starter = new Intent(activity, TextAnimePreviewActivity.class);
        starter.putExtra("words", (Serializable) words);
        starter.putExtra("audio_path", audioPath);
        starter.putExtra("vip", isVip);
        activity.startActivity(starter);
    }

    /**
     * Sends the project as a Parcelable, which makes loadAnimeFromIntent take the saved-project
     * branch.
     */
    public static void startForAnime(Context context, Anime anime, boolean isVip) {
        Intent starter = new Intent(context, TextAnimePreviewActivity.class);
        starter.putExtra("anime", (Parcelable) anime);
        starter.putExtra("vip", isVip);
        context.startActivity(starter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies and replays each time the screen comes to the front, including right after
        // onCreate.
        if (anime != null) {
            applyAndPreview();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 409 carries an image path and switches to an image background (type 2); 512 below
        // carries a video path and switches to type 3.
        if (resultCode == Activity.RESULT_OK && requestCode == 409) {
            if (data != null) {
                backgroundType = 2;
                backgroundPath = data.getStringExtra("image_path");
                Logger2.errorWithTag("dev_tag", "选择背景图片---->" + backgroundPath);
                applyAndPreview();
            }
            return;
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 512) {
            if (data != null) {
                backgroundType = 3;
                backgroundVideoPath = data.getStringExtra("video_path");
                Logger2.errorWithTag("dev_tag", "选择背景视频---->" + backgroundVideoPath);
                applyAndPreview();
            }
            return;
        }

        if (resultCode == Activity.RESULT_OK && requestCode == editRequestCode) {
            if (data != null) {
                frameTexts = (List<FrameTextWord>) data.getSerializableExtra("words");
                // The theme is cleared so that applyAndPreview does not overwrite the edited text
                // colors with the theme's alternating colors.
                theme = null;
                applyAndPreview();
            }
        }
    }

    /**
     * 应用主题
     * 主题同时设置背景颜色，和两段式文字颜色
     */
    private void applyTheme(Theme theme) {
        // A theme forces a color background and is kept so that applyAndPreview recolors the text.
        backgroundType = 1;
        backgroundColor = theme.backgroundColor;//合成视频应用
        this.theme = theme;
        applyAndPreview();
        hideMenuPanel();
    }


    /**
     * 选择背景
     */
    private void onBackgroundChosen(int item, Background t) {
        if (item == 0) {//本地图片
            BackgroundSelectActivity.start(activity);
        } else {//系统图片
            String path = t.getPath();
            if (TextUtils.isEmpty(path)) {
                Toast.makeText(activity, "文件下载地址错误，选择其他图片试试吧", Toast.LENGTH_LONG).show();
                return;
            }

            // A built-in image not yet on disk is downloaded, and EditFinishListener receives the
            // path; an image already present is applied at once as type 2.
            if (!FileUtils.pathExists(path)) {//文件不存在，需要下载
                new DownloadDialog(this, new EditFinishListener(this, path))
                        .setup()
                        .setSources(path, t.getCover())
                        .setMessage("图片文件下载中...")
                        .show();
            } else {//文件存在了，直接应用
                backgroundType = 2;
                backgroundPath = path;
                applyAndPreview();
            }
        }
    }

    /**
     * 把当前设置写入 Anime 并重新播放
     */
    final void applyAndPreview() {
        // Called after every setting change, so it must leave the Anime matching all current
        // fields.
        anime.setAudioPath(currentAudioPath);
        anime.setAudioVolume(audioVolume);

        anime.setTemplateId(templateId);
        anime.setBackgroundType(backgroundType);
        // Only the field for the chosen kind is written, so the values for other kinds stay as
        // they were in the Anime; only images use backgroundAlpha, while color and video force
        // full opacity.
        switch (backgroundType) {
            case 1://颜色
                anime.setBackgroundColor(backgroundColor);
                anime.setBackgroundAlpha(1);
                break;

            case 2://图片
                anime.setBackgroundPath(backgroundPath);
                anime.setBackgroundAlpha(backgroundAlpha);
                break;

            case 3://视频
                anime.setBackgroundVideoPath(backgroundVideoPath);
                anime.setBackgroundAlpha(1);
                break;
        }

        if (theme != null && frameTexts != null && !frameTexts.isEmpty()) {
            for (int i = 0; i < frameTexts.size(); i++) {
                // Even indexes get textColor1 and odd ones textColor2, so three lines are colored
                // c1, c2, c1.
                if (i % 2 == 0) {
                    frameTexts.get(i).setTextColor(theme.textColor1);
                } else {
                    frameTexts.get(i).setTextColor(theme.textColor2);
                }
            }
        }

        if (music != null) {
            anime.setMusicName(music.getName());
            anime.setMusicAuthor(music.getAuthor());
            // Milliseconds back to seconds, undoing the multiplication by 1000 done when loading a
            // saved project.
            anime.setMusicDuration(music.getDuration() / 1000);
            anime.setMusicOffset(music.getPosition());
            anime.setMusicPath(music.getPath());
            anime.setMusicVolume(music.getMusicVolume());
        } else {
            anime.setMusicPath("");
            anime.setMusicName("");
            anime.setMusicAuthor("");
            anime.setMusicOffset(0);
            anime.setMusicDuration(0);
            anime.setMusicVolume(0);
        }
        // Frames are rebuilt only when there are words; with an empty list the Anime keeps its
        // previous frames.
        if (frameTexts != null && !frameTexts.isEmpty()) {
            List<Frame> frames = new ArrayList<>();
            for (FrameTextWord wordFrame : frameTexts) {
                // Sets a margin of 80 on each word object itself; each frame plays at its word's
                // start time, has no image and is type 0.
                wordFrame.setMargin(80);
                Frame frame = new Frame();
                frame.setFrameText(wordFrame);
                frame.setPlayTime(wordFrame.getStartTimeS());
                frame.setImagePath("");
                frame.setType(0);
                frames.add(frame);
            }
            anime.getFrames().clear();
            anime.setFrames(frames);
        }
        try {
            // Logs the whole project as JSON before playing it.
            Logger2.errorWithTag("dev_tag", "【Anime】" + new Gson().toJson(anime));
            // The project is set before playback starts; any failure in either call is only
            // printed.
            animeManager.setAnime(anime);
            animeManager.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置音色
     */
    private void applyVoiceType(VoiceType t) {
        voiceType = t;
        // The original voice needs no processing and simply switches back to the recording.
        if (t.isOrigin()) {//原声
            currentAudioPath = audioPath;
            applyAndPreview();
            return;
        }

        File file = new File(audioPath);
        // Without the source file the method returns early: the new voiceType is stored, but the
        // audio and preview stay as they were.
        if (!file.exists()) {
            return;
        }

        // The copy sits beside the source, with the type flag before its name, so "/a/rec.wav"
        // with flag "low" gives "/a/lowrec.wav"; an existing copy is reused without reprocessing.
        String targetPath = file.getParent() + File.separator + t.typeFlag + file.getName();
        if (!FileUtils.pathExists(targetPath)) {
            showLoading(true, "变声处理中...");
            try {
                // Tempo, rate and pitch come from the voice type, and the output is mono;
                // FileWritingCallback receives the target path when writing reports back.
                SoundStreamFileWriter writer = new SoundStreamFileWriter(0, audioPath, targetPath, t.tempoChange, t.pitchSemi);
                writer.setFileWritingListener(new FileWritingCallback(this, targetPath));
                writer.setChannels(1);
                writer.setRateChange(t.rateChange);
                writer.setPitchSemi(t.pitchSemi);
                writer.setTempoChange(t.tempoChange);
                new Thread(writer).start();
                writer.start();
            } catch (IOException e) {
                Logger2.exception(e);
                hideLoading();
                showMessage("变声处理失败，请重试~");
            }
        } else {
            currentAudioPath = targetPath;
            applyAndPreview();
        }
    }

    private void applyMusic(Music m) {
        this.music = m;
        applyAndPreview();
        hideMenuPanel();
    }

    private void showSaveDraftDialog(boolean finish) {
        // The finish flag is true when the dialog is reached through back and false from the draft
        // button.
        new ConfirmDialog2(activity, "是否保存到草稿箱？", (dialog, isOk) -> onSaveDraftConfirm(finish, dialog, isOk))
                .setCancelText("取消")
                .setConfirmText("确定")
                .setTitle("提示").show();
    }

    private void onSaveDraftConfirm(boolean finish, Dialog dialog, boolean isOk) {
        dialog.dismiss();
        if (isOk) {
            // The draft location is keyed by the audio file name. The audio is copied only when
            // that location does not yet exist, and the original is deleted only after a
            // successful copy.
            File dir = new File(StorageManager.getInstance().getDraftPath(FileUtils.getFileName(anime.getAudioPath())));
            if (!dir.exists() && FileUtils.copyFile(anime.getAudioPath(), dir.getAbsolutePath())) {
                FileUtils.deletePath(anime.getAudioPath());
            }

            anime.setAudioPath(dir.getAbsolutePath());
            // The screen's own paths follow the moved file, so later changes keep its audio.
            if (TextUtils.equals(audioPath, currentAudioPath)) {
                audioPath = anime.getAudioPath();
            }
            // Follows the moved file whether it is the original recording or a voice-changed copy.
            currentAudioPath = anime.getAudioPath();
            EventBus2.getInstance().post(anime);
        }

        // When reached through back, the screen closes whether or not the draft was saved.
        if (finish) {
            finish();
        }
    }
}
