/*
 * Runs the screen where the user records speech, or takes audio from a picked video, before it is
 * converted to timed text. Tapping the record image checks permissions, then either pauses the
 * current AudioRecorder or creates a new one with a RecordCallback. Imported audio takes this
 * path: gallery picker, then AudioTrimmerActivity, then a confirm dialog, then ConvertActivity,
 * and finally TextAnimePreviewActivity with the converted words and the audio path. The fields
 * audioPath, audioDurationMs, recordedMs, recorder and canResume are shared across this flow, and
 * resetRecording returns them to their starting values. Four ring icons pulse while recording; a
 * Handler starts them at staggered times.
 */
package com.dalmeren.func;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.util.FileUtils;
import app.core.util.JsonUtils;
import app.util.Logger2;
import com.dalmeren.api.AudioPlayer;
import com.dalmeren.api.StorageManager;
import com.dalmeren.event.NotifyEvent;
import com.dalmeren.func.audio.AudioRecorder;
import com.dalmeren.func.widget.ConfirmDialog2;
import com.dalmeren.func.entity.AudioConvertText;
import com.dalmeren.func.entity.FrameTextWord;
import com.dalmeren.func.trim.ui.AudioTrimmerActivity;
import com.dalmeren.view.Chronometer;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 录音文字动画
 */

public class TextAnimeActivity extends BaseActivity implements View.OnClickListener{
	RadioGroup timeGroup;
	EditText wordEdit;
	ImageView delWordImage;
    Chronometer chronometer; //计时器
    TextView tipText;
	ImageView recordImage;
	/**
	 * recordIcon1 starts pulsing at once; icons 2 to 4 start later through mHandler, which gives
	 * the ripple effect.
	 */
	ImageView recordIcon1,recordIcon2,recordIcon3,recordIcon4;



	/**
	 * Each ring has its own AnimationSet instance, so each ring can start at a different time.
	 */
	private AnimationSet firstPulseSet;
	AnimationSet secondPulseSet;
	AnimationSet thirdPulseSet;
	AnimationSet fourthPulseSet;


	/**
	 * This request code is used only for the video picker result. Its value matches
	 * MSG_ID_RECORD_ANIMATION1, but the two are checked in unrelated places.
	 */
	private final int PICK_VIDEO_REQUEST = 0x0100;
	private final int CONVERT_REQUEST = 0x0101;

    AudioRecorder recorder; //录音器
	private boolean isRecording = false; //是否在录音
 	boolean canResume = true; //是否支持恢复录音

    long audioDurationMs; //当前录音时长(ms)
    /**
     * A value above zero makes onBackPressed ask for confirmation before the screen is left.
     */
    long recordedMs; //已录制的时长(ms)
    String audioPath; //当前录音音频路径
	int maxDurationS = 10; //最大录音时长(秒)

	/**
	 * Filled from ConvertActivity's "words" extra and then converted to frame text for the preview
	 * screen.
	 */
	private ArrayList<AudioConvertText> convertedWords;


	/**
	 * Each of these message codes starts one of rings 2, 3 and 4 in mHandler.
	 */
	private static final int MSG_ID_RECORD_ANIMATION1 = 0x0100;
	private static final int MSG_ID_RECORD_ANIMATION2 = 0x0101;
	private static final int MSG_ID_RECORD_ANIMATION3 = 0x0102;



	/**
	 * Message code n starts ring n+1. Pending messages are dropped in stopRecordAnimation, so
	 * rings that have not started stay hidden and still after a reset.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case MSG_ID_RECORD_ANIMATION1:
					recordIcon2.startAnimation(secondPulseSet );
					break;
				case MSG_ID_RECORD_ANIMATION2:
					recordIcon3.startAnimation(thirdPulseSet );
					break;
				case MSG_ID_RECORD_ANIMATION3:
					recordIcon4.startAnimation(fourthPulseSet );
					break;
			}
		}
	};


	@Keep
	public static void start(final Activity act,boolean finishSrc,boolean isVip){
		Intent intent = new Intent(act, TextAnimeActivity.class);
        intent.putExtra("vip",isVip);
        act.startActivity(intent);
		if(finishSrc)act.finish();
	}


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_anime);
		initViews();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
		// Stops the timer display before the recorder is torn down below.
		if(chronometer!=null)chronometer.stop();
		// A recording still running is stopped, and its result no longer reaches this screen.
		if(recorder!=null){
			recorder.setListener(null);
			recorder.stop();
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked video goes to the trimmer; the trimmed audio comes back under
        // AudioTrimmerActivity.REQUEST_CODE; a finished conversion comes back under
        // CONVERT_REQUEST.
        if(requestCode==PICK_VIDEO_REQUEST && resultCode== Activity.RESULT_OK){
            if(data !=null){
                List<LocalMedia> videos = PictureSelector.obtainMultipleResult(data);
                if(videos !=null && !videos.isEmpty()){
                    //去截取音频
                    AudioTrimmerActivity.start(this,videos.get(0).getPath());
                }
            }
        }else if(requestCode==AudioTrimmerActivity.REQUEST_CODE && resultCode==Activity.RESULT_OK){
			if(data !=null){
				// recordedMs is set equal to the trimmed duration, so a later back press also asks
				// before the imported audio is discarded.
				audioPath =data.getStringExtra("audio_path");
				audioDurationMs = AudioPlayer.getInstance().getDuration(audioPath);
                recordedMs =audioDurationMs;
                showConvertDialog();
			}
		}else if(requestCode==CONVERT_REQUEST && resultCode==Activity.RESULT_OK && data!=null){
            // false keeps the audio file, because audioPath is not cleared by resetRecording and
            // is handed to the preview below.
            resetRecording(false);
		    //转换完成后切换到预览界面

            convertedWords= (ArrayList<AudioConvertText>) data.getSerializableExtra("words");
			Logger2.errorWithTag("devtag","转换结果："+ JsonUtils.toJson(convertedWords));
            // The vip flag from the launching intent is forwarded unchanged.
            TextAnimePreviewActivity.startForWords(this, FrameTextWord.convertToFrameText(convertedWords),audioPath,getIntent().getBooleanExtra("vip",false));

        }
    }


	@Override
	public void onBackPressed(){
		// With nothing recorded or imported, back leaves at once. Otherwise the confirm dialog
		// decides through onDiscardDialogResult.
		if(recordedMs >0){
            ConfirmDialog2 dialog =new ConfirmDialog2(activity,"确定放弃当前录音制作吗？", (d,ok)->onDiscardDialogResult(d,ok));
            dialog.setTitleText("提示").show();
		}else {
			super.onBackPressed();
		}
	}

    /**
     * Declining conversion discards the audio: its cache files are cleared and all counters go
     * back to zero.
     */
    private void onConvertDialogResult(Dialog dialog,boolean ok){
        dialog.dismiss();
        if(ok)convertAudio();
        else resetRecording(true);
    }

    private void onDiscardDialogResult(Dialog dialog,boolean ok){
        dialog.dismiss();
        if(ok){
            //清空缓存数据
            resetRecording(true);
            finish();
        }
    }

	/**
	 * 初始化组件
	 */
	private void initViews(){
		showTitleWithListener("录音", this::onTitleBackClick);

		this.timeGroup = findViewById(R.id.timeGroup);
		this.wordEdit = findViewById(R.id.wordEdit);
		this.delWordImage = findViewById(R.id.delWordImage);
        this.chronometer = findViewById(R.id.chronometer);
        this.tipText = findViewById(R.id.tipText);
		this.recordImage = findViewById(R.id.recordImage);

		this.recordIcon1 = findViewById(R.id.recordImage1);
		this.recordIcon2 = findViewById(R.id.recordImage2);
		this.recordIcon3 = findViewById(R.id.recordImage3);
		this.recordIcon4 = findViewById(R.id.recordImage4);

		this.recordImage.setOnClickListener(this);
		this.delWordImage.setOnClickListener(this);
		findViewById(R.id.draftText).setOnClickListener(this);
		findViewById((R.id.importText)).setOnClickListener(this);

		this.firstPulseSet = createPulseSet();
		this.secondPulseSet = createPulseSet();
		this.thirdPulseSet = createPulseSet();
		this.fourthPulseSet = createPulseSet();

		// Both listener classes receive this activity so that they can work on its fields.
		this.timeGroup.setOnCheckedChangeListener(new TimeRadioListener(this));
        this.chronometer.setOnChronometerTickListener(new ElapsedTimeListener(this));
	}
	private void setWordText(String word){
		this.wordEdit.setText(word);
		// The clear button is shown only when there is text to clear, so setWordText("") also
		// hides it.
		if(TextUtils.isEmpty(word)){
			this.delWordImage.setVisibility(View.GONE);
		}else{
			this.delWordImage.setVisibility(View.VISIBLE);
		}
	}

    private void onTitleBackClick(View v){
        onBackPressed();
    }

	/**
	 * Builds one ring pulse that grows from 1x to 3x around its centre while fading from alpha 1
	 * to 0.1, and repeats without end.
	 */
	private AnimationSet createPulseSet(){
		AnimationSet set =new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(1,3,1,3,
				Animation.RELATIVE_TO_SELF,0.5f,
				Animation.RELATIVE_TO_SELF,0.5f);
		//设置放大动画
		scale.setDuration(2400L);
		//设置循环
		scale.setRepeatCount(-1);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1,0.1f);
		alphaAnimation.setRepeatCount(-1);
		// The set's 2400 ms is applied to both child animations, including the alpha, which has no
		// duration of its own.
		set.setDuration(2400L);
		set.addAnimation(scale);
		set.addAnimation(alphaAnimation);
		return set;
	}

    /**
     * 音频转换
     */
    private void convertAudio(){
        if(!TextUtils.isEmpty(audioPath)){
			// Only audio longer than 3000 ms is sent for recognition. For example, 2800 ms shows
			// the "too short" message, and exactly 3000 ms is also rejected.
			if(audioDurationMs>3000)ConvertActivity.start(activity,audioPath,CONVERT_REQUEST);
			else showMessage("时间过短，无法进行识别转换");
        }
    }
    /**
     * 弹出提示是否要转换音频
     */
    void showConvertDialog(){
        ConfirmDialog2 dialog =new ConfirmDialog2(activity, "现在进行音频转换成文字？", (d,ok)->onConvertDialogResult(d,ok));
        dialog.setNegativeText("取消").setPositiveText("转换").setTitleText("提示").show();
    }

    /**
     * 重置录音
     * @param removeAudio 是否删除正在录制的音频文件
     */
    void resetRecording(boolean removeAudio){
		// Deletes cached files that match the audio file's base name. audioPath itself is kept, so
		// later code can still read it.
		if(removeAudio)StorageManager.getInstance().clearCacheMatching(FileUtils.getFileNameWithoutExtension(audioPath));
		// Setting the base to the current elapsed time makes the chronometer read zero again.
		chronometer.setBase(SystemClock.elapsedRealtime());
		audioDurationMs =0l;
		recordedMs=0l;
        canResume =true;
        // A running recorder is stopped first; dropping it makes the next tap create a fresh one.
        if(recorder!=null){
            recorder.setListener(null);
            recorder.stop();
        }
        recorder =null;
        stopRecordAnimation();
    }

	@Subscriber
	public void onReceiveEvent(NotifyEvent event){
		if(event.getCode()==NotifyEvent.VIDEO_COMPLETED){
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 22 is the request code used in checkPermissionAndRecord. Only grantResults[0], the
		// RECORD_AUDIO result, is checked. Recording does not start here; the user taps again
		// after granting.
		if(requestCode==22){
			if(grantResults.length >0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
				showMessage("授权完成啦，开始录制吧~");
			}else{
				showMessage("授权失败！");
			}

		}
	}

	private boolean isRecordingActive(){
		// Recording counts as active only while a recorder exists and its own recording flag is
		// set.
		return recorder!=null && recorder.recording;
	}

	// ====================================================录音相关====================================================
    private void checkPermissionAndRecord(){
	    // Recording starts only when both audio and storage permissions are granted; otherwise
	    // both are requested together.
	    if(ContextCompat.checkSelfPermission(activity,Manifest.permission.RECORD_AUDIO)==PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
            toggleRecord();
        }else{
	        ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.RECORD_AUDIO
                    ,Manifest.permission.WRITE_EXTERNAL_STORAGE},22);
        }
    }

    /**
     * 开始或暂停录音
     */
    private void toggleRecord(){
        // When recording is active the tap pauses it and sets canResume to false. Otherwise a new
        // AudioRecorder replaces the field and starts, with its results sent to RecordCallback.
        if(isRecordingActive()){
            recorder.pause();
			canResume=false;
        }else{
            recorder = new AudioRecorder();
            recorder.setListener(new RecordCallback(this));
            recorder.start();
        }
    }

	/**
	 * 开始录音动画
	 */
	final void startRecordAnimation(){
		this.recordIcon1.setVisibility(View.VISIBLE);
		this.recordIcon2.setVisibility(View.VISIBLE);
		this.recordIcon3.setVisibility(View.VISIBLE);
		this.recordIcon4.setVisibility(View.VISIBLE);
		this.recordIcon1.startAnimation(firstPulseSet);
		// The staggers of 600, 1200 and 1800 ms split the 2400 ms pulse into quarters, so the four
		// rings stay evenly spaced in their cycle.
		mHandler.sendEmptyMessageDelayed(MSG_ID_RECORD_ANIMATION1,600L);
		mHandler.sendEmptyMessageDelayed(MSG_ID_RECORD_ANIMATION2,1200L);
		mHandler.sendEmptyMessageDelayed(MSG_ID_RECORD_ANIMATION3,1800L);

	}

	/**
	 * 停止录音动画
	 */
	final void stopRecordAnimation(){
		// Hiding the rings and clearing their animations makes them vanish at once rather than
		// finishing a cycle.
		this.recordIcon1.setVisibility(View.GONE);
		this.recordIcon2.setVisibility(View.GONE);
		this.recordIcon3.setVisibility(View.GONE);
		this.recordIcon4.setVisibility(View.GONE);
		this.recordIcon1.clearAnimation();
		this.recordIcon2.clearAnimation();
		this.recordIcon3.clearAnimation();
		this.recordIcon4.clearAnimation();
		// Rings not yet started stay still.
		mHandler.removeCallbacksAndMessages(null);
	}


	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The draft and import entries are ignored while a recording is active, so no other screen
		// starts over a live recording.
		if(id==R.id.recordImage){
		    checkPermissionAndRecord();
		}else if(id==R.id.delWordImage){
			setWordText("");
        } else if(id==R.id.draftText){
			if(!isRecordingActive()) DraftActivity.start(this,getIntent().getBooleanExtra("vip",false));
        } else if(id==R.id.importText){
			if(!isRecordingActive()) PictureSelector.create(this).openGallery(PictureMimeType.ofVideo()).imageSpanCount(3)
					.selectionMode(PictureConfig.SINGLE)
					.isCamera(false)
					.previewVideo(true)
					.forResult(PICK_VIDEO_REQUEST);
        }
	}
}
