/*
 * Builds a keypad and two right-aligned displays in code and puts them in the shared tool layout's
 * content frame. Keys either append to one running expression, clear it, or evaluate it.
 * Evaluation splits first on + and − and then on × and ÷, so products and quotients are worked out
 * before they are summed.
 */
package com.selbemex.com.sdjgoegn.activity;

import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbemex.com.sdjgoegn.ad.AdActivity;

import java.math.BigDecimal;
import java.math.MathContext;

import rtsmimkhwy.com.qvss.R;

/**
 * Calculator: shows what was typed and, after =, its result (× and ÷ before + and −).
 */
public final class CalcActivity extends AdActivity {
    /**
     * Placed four to a row, this gives rows 7 8 9 ÷, 4 5 6 ×, 1 2 3 −, and 0 . = +, with C alone
     * on a fifth row; calculate splits on these exact ×, ÷ and − characters.
     */
    private static final String[] KEYS = {"7", "8", "9", "÷", "4", "5", "6", "×", "1", "2", "3", "−", "0", ".", "=", "+", "C"};
    private final StringBuilder expression = new StringBuilder();
    private TextView expressionView;
    private TextView resultView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tool;
    }

    @Override
    protected void init() {
        initTopBar("计算器");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        expressionView = new TextView(this);
        resultView = new TextView(this);
        for (TextView display : new TextView[]{expressionView, resultView}) {
            display.setGravity(Gravity.END);
            display.setTextSize(32);
            content.addView(display);
        }
        GridLayout keypad = new GridLayout(this);
        keypad.setColumnCount(4);
        for (String key : KEYS) {
            Button button = new Button(this);
            button.setText(key);
            button.setTag(key);
            button.setOnClickListener(view -> onKey(key));
            keypad.addView(button);
        }
        content.addView(keypad);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(content);
    }

    private void onKey(String key) {
        if (key.equals("C")) {
            expression.setLength(0);
            resultView.setText("");
        } else if (key.equals("=")) {
            resultView.setText(calculate(expression.toString()));
        } else {
            expression.append(key);
        }
        expressionView.setText(expression);
    }

    /**
     * The value of the typed expression, or 错误 when it is incomplete or divides by zero.
     */
    private static String calculate(String expression) {
        try {
            BigDecimal total = BigDecimal.ZERO;
            // The lookahead splits before each + or − and keeps the sign. For example, 2+3×4−6÷3
            // gives 2, +3×4 and −6÷3, which evaluate to 2, 12 and 2, for a total of 12.
            for (String term : expression.split("(?=[+−])")) {
                boolean negative = term.startsWith("−");
                // The sign is cut off before parsing because BigDecimal does not accept the −
                // character; it is applied when the term is added to total. An empty piece, as
                // left by 5+ or an empty expression, makes BigDecimal throw NumberFormatException.
                String[] factors = term.substring(negative || term.startsWith("+") ? 1 : 0).split("(?=[×÷])");
                BigDecimal value = new BigDecimal(factors[0]);
                for (int i = 1; i < factors.length; i++) {
                    BigDecimal factor = new BigDecimal(factors[i].substring(1));
                    // DECIMAL64 keeps 16 significant digits, so 1÷3 gives 0.3333333333333333
                    // instead of throwing for a quotient that never terminates; a zero divisor
                    // still throws ArithmeticException.
                    value = factors[i].startsWith("×") ? value.multiply(factor) : value.divide(factor, MathContext.DECIMAL64);
                }
                total = negative ? total.subtract(value) : total.add(value);
            }
            // stripTrailingZeros turns 2.50 into 2.5, and toPlainString keeps 100 from showing as
            // 1E+2.
            return total.stripTrailingZeros().toPlainString();
        } catch (ArithmeticException | NumberFormatException e) {
            return "错误";
        }
    }
}
