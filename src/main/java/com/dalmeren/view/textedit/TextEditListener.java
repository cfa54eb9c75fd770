package com.dalmeren.view.textedit;

import com.dalmeren.func.entity.FrameTextWord;

/**
 * 文字编辑时间轴的回调
 */
public interface TextEditListener {

    /**
     * 拖动词组改变开始时间：moving为true时拖动中，false时松手
     */
    void onSeekChanged(boolean moving, float start, int index, FrameTextWord word);

    /**
     * 点击词组，在onWordAction之前调用
     */
    void onTextEditDone();

    /**
     * @param wordAction 1编辑 2选择 3添加 4删除
     */
    void onWordAction(int wordAction, int index, FrameTextWord word);
}
