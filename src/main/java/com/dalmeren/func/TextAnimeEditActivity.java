/*
 * Lets the user edit timed words over an audio track: change text, size, font, text colour and
 * border colour, add and delete words, and seek playback by dragging words. TextEditView shows the
 * word list and reports drags and word actions through the TextEditListener callbacks.
 * onWordAction records which word and action are in play, and the edit dialog later applies its
 * result to the list through applyWordEdit. Each change is made on the shared words list and then
 * pushed back with updateWords. The shared AudioPlayer plays the track, and EditHandler is sent
 * message 1 whenever playback starts.
 */
package com.dalmeren.func;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeren.api.AudioPlayer;
import com.dalmeren.api.StorageManager;
import com.dalmeren.func.dialog.WordEditDialog;
import com.dalmeren.func.entity.FrameTextWord;
import com.dalmeren.func.entity.TextFont;
import com.dalmeren.view.TextColorView;
import com.dalmeren.view.TextFontView;
import com.dalmeren.view.textedit.TextEditView;
import com.dalmeren.view.textedit.TextEditListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文字动画编辑
 */

public class TextAnimeEditActivity extends BaseActivity implements View.OnClickListener, TextEditListener, MediaPlayer.OnCompletionListener {

	/**
	 * mainTextEdit and wordEditView are both looked up from R.id.textEditView, so they refer to
	 * the same view.
	 */
	TextEditView mainTextEdit;

	RelativeLayout titlebar;

	ImageView controlIcon;

	SeekBar seekBar;

	/**
	 * 选择菜单
	 */
	FrameLayout menuRightLayout;

	TextView fontMenu;

	TextView borderMenu;

	TextView colorMenu;

	TextView shadowMenu;

	TextView cancelSelectAllButton;

	TextView selectAllButton;

	FrameLayout selectLayout;



	TextEditView wordEditView;

	/**
	 * Holds the open colour mode. borderColorKey sends picked colours to the border; any other
	 * value sends them to the text colour.
	 */
	private String selectedMenu;
	private final String textColorKey="textColor";
	private final String fontKey = "font";
	private final String borderColorKey = "borderColor";

	/**
	 * Length in seconds, as passed to start. It defaults to 0 when the extra is missing.
	 */
	float audioDuration;
	/**
	 * 待显示的词组
	 */
	List<FrameTextWord> words;
	/**
	 * 当前音频路径
	 */
	private String audioPath;

	/**
	 * The tab views whose selected state selectMenuTab keeps exclusive. The list is filled at the
	 * end of onCreate.
	 */
	private List<View> menuViews=new ArrayList<>();

	private int selectedIndex = -1; //当前选择的词组
	/**
	 * Values come from onWordAction: 1 edit, 2 select, 3 add, 4 delete. It stays -1 until the
	 * first action.
	 */
	private int actionType = -1; //当前操作
	private FrameTextWord lastWord; //上一个操作的词组
	private boolean pendingChange = false; //是否设置有修改

	private final int defaultMode = 1;



	/**
	 * Receives message 1 after each start of playback. The message is removed whenever playback
	 * pauses, completes or the screen is destroyed.
	 */
	Handler mHandler = new EditHandler(this);



	/**
	 * words must be a Serializable list, because it travels as an intent extra. durationS is in
	 * seconds.
	 */
	public static void start(Activity activity, List<FrameTextWord> words,float durationS,String audioPath,int requestCode) {
		Intent intent = new Intent(activity, TextAnimeEditActivity.class);
		intent.putExtra("words", (Serializable) words);
		intent.putExtra("duration",durationS);
		intent.putExtra("audio_path",audioPath);
		activity.startActivityForResult(intent,requestCode);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_anime_edit);
		this.mainTextEdit = findViewById(R.id.textEditView);
		this.titlebar = findViewById(R.id.titlebar);
		this.controlIcon = findViewById(R.id.controlIv);
		this.seekBar = findViewById(R.id.seekBar);
		this.menuRightLayout = findViewById(R.id.menuRightLayout);
		this.fontMenu = findViewById(R.id.fontMenu);
		this.borderMenu = findViewById(R.id.borderMenu);
		this.colorMenu = findViewById(R.id.colorMenu);
		this.shadowMenu = findViewById(R.id.shadowMenu);
		this.cancelSelectAllButton = findViewById(R.id.cancelSelectAll);
		this.selectAllButton = findViewById(R.id.selectAll);
		this.selectLayout = findViewById(R.id.selectLayout);

		this.fontMenu.setOnClickListener(this);
		this.borderMenu.setOnClickListener(this);
		this.colorMenu.setOnClickListener(this);
		this.shadowMenu.setOnClickListener(this);
		this.cancelSelectAllButton.setOnClickListener(this);
		this.selectAllButton.setOnClickListener(this);


		this.words = (List<FrameTextWord>) getIntent().getSerializableExtra("words");
		// An empty list gets one blank word starting at 500 ms. Together with the rule that index
		// 0 cannot be deleted, this keeps at least one word in the list.
		if(this.words.isEmpty()){
			FrameTextWord w =new FrameTextWord();
			w.setStartTimeMs(500); //初始时间
			this.words.add(w);
		}

		this.audioPath = getIntent().getStringExtra("audio_path");


		this.wordEditView = findViewById(R.id.textEditView);
		this.audioDuration= getIntent().getFloatExtra("duration",0);

		this.wordEditView.setWords(this.words,this.audioDuration);

		wordEditView.setListener(this);

		showTitleWithBack("编辑文字",true).setRightButton("确定",new TitleBarAction(this));
		this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		this.controlIcon.setOnClickListener(view->togglePlayback(view));
		// Without an audio path the player is never prepared and playback is not started here.
		if(!TextUtils.isEmpty(this.audioPath)){
			AudioPlayer.getInstance().prepare(audioPath);
			AudioPlayer.getInstance().setPlayOnCompleteListener(this);
			mHandler.sendEmptyMessageDelayed(1,100);
			this.controlIcon.setImageResource(R.drawable.make_on_ico_pre);
		}
		// These are the four tabs that selectMenuTab toggles between.
		this.menuViews.add(fontMenu);
		this.menuViews.add(colorMenu);
		this.menuViews.add(borderMenu);
		this.menuViews.add(shadowMenu);

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		AudioPlayer.getInstance().release();
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {

		// While the side panel is open, back closes it and clears every selection instead of
		// leaving the screen.
		if(!isMenuHidden()){
			hideMenuPanel();
			for (FrameTextWord w :this.words){
				w.setSelect(false);
			}
			wordEditView.updateWords(this.words);
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback stops whenever the screen leaves the foreground.
		pausePlayback();
	}

	private void showColorPanel(){
		TextColorView colorView = new TextColorView(this);
		colorView.setColorCallback(color->applyColor(color));
		showMenuPanel(colorView);
	}

	private void showFontPanel(){
		TextFontView fontView = new TextFontView(this);
		fontView.setCallback(textFont -> applyFont(textFont));
		showMenuPanel(fontView);
	}

	/**
	 * Removing all messages stops the handler updates along with the audio.
	 */
	final void pausePlayback(){
		AudioPlayer.getInstance().pause();
		mHandler.removeCallbacksAndMessages(null);
		this.controlIcon.setImageResource(R.drawable.make_on_ico_nor);
	}

	private void startPlayback(){
		AudioPlayer.getInstance().play();
		// Old messages are removed first, so only one message 1 is pending after a restart.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendEmptyMessageDelayed(1,100);
		this.controlIcon.setImageResource(R.drawable.make_on_ico_pre);
	}


	final boolean isPlaying(){
		return AudioPlayer.getInstance().isPlaying();
	}


	private void seekAudio(float timeS){
		// The time is converted from seconds to milliseconds; for example, 2.75 s seeks to 2750 ms
		// before play resumes.
		AudioPlayer.getInstance().seekTo((int) (timeS*1000));
		AudioPlayer.getInstance().play();
		mHandler.sendEmptyMessageDelayed(1,100);
		this.controlIcon.setImageResource(R.drawable.make_on_ico_pre);
	}
	private void hideMenuPanel(){
		// The out-animation is started here, but this method never sets the panel to GONE itself,
		// so isMenuHidden stays false until something else does.
		Animation outAnim = AnimationUtils.makeOutAnimation(this,true);
		outAnim.setAnimationListener(new HideAnimationListener(this));
		this.menuRightLayout.startAnimation(outAnim);
		this.selectLayout.setVisibility(View.GONE);
		this.titlebar.setVisibility(View.VISIBLE);
		selectMenuTab(null);
	}

	private void showMenuPanel(View panel){
		this.menuRightLayout.removeAllViews();
		this.menuRightLayout.addView(panel);
		this.menuRightLayout.setVisibility(View.VISIBLE); //先显示菜单
		Animation anim = AnimationUtils.makeInAnimation(this, false);
		this.menuRightLayout.startAnimation(anim);
		this.selectLayout.setVisibility(View.VISIBLE);
		// INVISIBLE hides the title bar but keeps its space, so the layout does not shift while
		// the panel is open.
		this.titlebar.setVisibility(View.INVISIBLE);
	}

	private boolean isMenuHidden(){
		// Only GONE counts as hidden, so a panel that is still playing its exit animation is not
		// reported as hidden.
		return menuRightLayout.getVisibility()==View.GONE;
	}

	/**
	 * 是否有选中的词组
	 */
	private boolean hasSelectedWord(){
		for (FrameTextWord w :this.words){
			if(w.isSelect())return true;
		}
		return false;
	}

	private void  selectMenuTab(View view){
		for (View v :this.menuViews){
			v.setSelected(v==view);
		}
	}

	private void applyColor(String color){
		for(FrameTextWord word : this.words){
			if(word.isSelect()){
				// Only selected words change. The open tab decides whether the border colour or
				// the text colour is set.
				if(this.borderColorKey.equals(this.selectedMenu)){
					word.setBorderColor(color);
				}else{
					word.setTextColor(color);
				}
			}
		}
		wordEditView.updateWords(this.words);
	}

	private void applyFont(TextFont textFont){
		for(FrameTextWord word : this.words){
			if(word.isSelect()){
				// Every selected word takes the font file path from the chosen TextFont.
				word.setTypeFacePath(textFont.getPath());
			}
		}
		wordEditView.updateWords(this.words);
	}

	private void togglePlayback(View v){
		if(isPlaying()){
			pausePlayback();
		}else{
			startPlayback();
		}

	}


	private void applyWordEdit(FrameTextWord word){

		// Uses the state stored by onWordAction. Action 1 copies the text and size into the word
		// at selectedIndex. Action 3 inserts a new word right after it.
		if(this.actionType==1){
			this.words.get(this.selectedIndex).setText(word.getText());//修改文字
			this.words.get(this.selectedIndex).setTextSize(word.getTextSize());//修改字号

		}else if(this.actionType==3){
			FrameTextWord f =new FrameTextWord();
			f.setText(word.getText());
			f.setTextSize(word.getTextSize());
			// For example, if the last word starts at 1200 ms, the new word starts at 1700 ms and
			// is placed at selectedIndex+1.
			f.setStartTimeMs(this.lastWord.getStartTimeMs()+500); //在上一个片段开始时间后500ms
			this.words.add(this.selectedIndex+1,f);//新增文字
		}
		wordEditView.updateWords(this.words);
	}


	private void showWordEditDialog(FrameTextWord word){
		final WordEditDialog dialog =new WordEditDialog(activity,R.style.dialog);
		View content = LayoutInflater.from(activity).inflate(R.layout.subview_set_words,null);
		final EditText editText = content.findViewById(R.id.contentEdit);
		// wordFilter is a field initialised when the activity is built, so it already exists when
		// the dialog is created.
		editText.setFilters(new InputFilter[]{this.wordFilter});
		editText.setText(word.getText());
		editText.setTypeface(StorageManager.loadTypeface(word.getTypeFacePath()));
		editText.setTextSize(word.getTextSize());
		final ImageView smallIv = content.findViewById(R.id.smallIv);
		final ImageView bigIv= content.findViewById(R.id.bigIv);
		CheckBox checkBox = content.findViewById(R.id.checkBox);
		// The listener is set before setChecked, so an adaptive word fires it and disables the
		// size buttons straight away.
		checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAdaptiveChanged(smallIv,bigIv,word,buttonView,isChecked));
		checkBox.setChecked(word.isAdaptive());

		content.findViewById(R.id.confirmText).setOnClickListener(v-> confirmWordText(dialog, editText, word, v));
		final TextView testSizeTv = content.findViewById(R.id.testSizeTv);
		testSizeTv.setText(word.getTextSize()+"");
		smallIv.setOnClickListener(v->decreaseWordSize(word, testSizeTv, editText, v));
		bigIv.setOnClickListener(v->increaseWordSize(word, testSizeTv, editText, v));

		dialog.setContentView(content);
		dialog.show();

	}

	private static void onAdaptiveChanged(ImageView smallIv, ImageView bigIv, FrameTextWord word, CompoundButton buttonView, boolean isChecked) {
		smallIv.setEnabled(!isChecked);
		bigIv.setEnabled(!isChecked);
		word.setAdaptive(isChecked);
	}

	private void confirmWordText(WordEditDialog dialog, EditText editText, FrameTextWord word, View v) {
		dialog.dismiss();
		word.setText(editText.getText().toString().trim());
		applyWordEdit(word);
	}

	private static void increaseWordSize(FrameTextWord word, TextView testSizeTv, EditText editText, View v) {
		// The size buttons write to the word at once, without waiting for confirm, and refresh
		// both the label and the preview text.
		word.setTextSize(word.getTextSize()+1);
		testSizeTv.setText(word.getTextSize()+"");
		editText.setTextSize(word.getTextSize());
	}

	private static void decreaseWordSize(FrameTextWord word, TextView testSizeTv, EditText editText, View v) {
		word.setTextSize(word.getTextSize()-1);
		testSizeTv.setText(word.getTextSize()+"");
		editText.setTextSize(word.getTextSize());
	}



	private InputFilter wordFilter = new WordInputFilter(this);




	// ==============================================TextEditListener==============================================
	@Override
	public void onSeekChanged(boolean moving,float start,int index,FrameTextWord word){
		if(moving){
			// Seeking starts half a second early for lead-in, but never below zero. For example,
			// 3.2 s seeks to 2.7 s, while 0.4 s and 0.5 s are left unchanged.
			float startS =start>0.5f?start-0.5f:start;
			seekAudio(startS);
		}else{
			if(isPlaying())pausePlayback();
		}
	}

	@Override
	public void onTextEditDone() {
		if(isPlaying())pausePlayback();
	}
	@Override
	public void onWordAction(int wordAction,int index,FrameTextWord word){
		// These values are stored before the dialog opens, because applyWordEdit reads them only
		// after the user confirms.
		this.actionType = wordAction;
		this.selectedIndex = index;
		this.lastWord = word;
		switch (wordAction) {
			case 3: //添加文字
				showWordEditDialog(new FrameTextWord());
				break;
			case 2: //选择文字
				// Toggles this word's selection. The first selection opens the colour panel in
				// text-colour mode, and clearing the last selection closes the panel.
				boolean selected = words.get(index).isSelect();
				words.get(index).setSelect(!selected); //toggle
				wordEditView.updateWords(words);
				if(hasSelectedWord()){
					if(isMenuHidden()){
						showColorPanel();
						selectMenuTab(colorMenu);
						selectedMenu = textColorKey;
					}
				}else{
					hideMenuPanel();
				}
				break;
			case 1: //编辑文字
				showWordEditDialog(word);//修改文字
				break;
			case 4: //删除文字
				// Index 0 is refused, which keeps the list from becoming empty.
				if(this.selectedIndex ==0){
					Toast.makeText(this,"第一条无法删除",Toast.LENGTH_SHORT).show();
					return;
				}
				this.words.remove(this.selectedIndex);
				wordEditView.updateWords(this.words);
				break;
			default:
				break;
		}
	}

	// ==============================================OnCompletionListener==============================================
	@Override
	public void onCompletion(MediaPlayer mp) {
		// At the end of the track the icon returns to the play state and the update messages stop.
		this.controlIcon.setImageResource(R.drawable.make_on_ico_nor);
		mHandler.removeCallbacksAndMessages(null);
	}





	// ============================================== View.OnClickListener==============================================
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id==R.id.fontMenu){
			//字体
			if(isMenuHidden()){
				showFontPanel();
				selectMenuTab(fontMenu);
				selectedMenu = fontKey;
			}else{
				hideMenuPanel();
				if(!fontKey.equals(selectedMenu)){
					showFontPanel();
					selectMenuTab(fontMenu);
					selectedMenu = fontKey;
				}
			}

		}else if(id==R.id.colorMenu){
			//颜色
			if(isMenuHidden()){
				showColorPanel();
				selectMenuTab(colorMenu);
				selectedMenu = textColorKey;
			}else{
				hideMenuPanel();
				if(!textColorKey.equals(selectedMenu)){
					showColorPanel();
					selectMenuTab(colorMenu);
					selectedMenu = textColorKey;
				}
			}

		}else if(id==R.id.borderMenu){
			//描边
			if(isMenuHidden()){
				showColorPanel();
				selectMenuTab(borderMenu);
				selectedMenu = borderColorKey;
			}else{
				hideMenuPanel();
				if(!borderColorKey.equals(selectedMenu)){
					showColorPanel();
					selectMenuTab(borderMenu);
					selectedMenu = borderColorKey;
				}
			}

		}else if(id==R.id.shadowMenu){
			//阴影

		}else if(id==R.id.cancelSelectAll){
			//取消全选
			for(FrameTextWord w :words){
				w.setSelect(false);
			}
			hideMenuPanel();
			wordEditView.updateWords(this.words);

		}else if(id==R.id.selectAll){
			//全选
			for(FrameTextWord w :words){
				// Marks every word as selected but does not open a panel, so a tab is still needed
				// to apply changes.
				w.setSelect(true);
			}
			wordEditView.updateWords(this.words);

		}
	}


}
