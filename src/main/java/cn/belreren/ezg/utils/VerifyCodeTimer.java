/*
 * Countdown for a resend-code button. Each tick disables the text view and shows the remaining
 * seconds with the first two characters in red. The finish restores the prompt, clickability and
 * background.
 */
package cn.belreren.ezg.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.belreren.ezg.R;

public class VerifyCodeTimer extends CountDownTimer {

    private TextView textView;

    public VerifyCodeTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division drops the fraction: 59999 ms shows 59.
        textView.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        textView.setBackgroundResource(R.drawable.bg_identify_code_press);
        SpannableString spannableString = new SpannableString(textView.getText().toString());  //获取按钮上的文字
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);

        // Characters 0 and 1 turn red: "59" for two-digit counts, or the digit and 秒 for one
        // digit.
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取验证码");
        textView.setClickable(true);
        textView.setBackgroundResource(R.drawable.view_frame);
    }
}
