/*
 * Text view that lists recent score gains and folds them into a running total after a delay.
 * addEntry queues a timestamped entry, and a Handler loop re-runs refresh every 300 ms while
 * active. Each refresh adds every entry older than two seconds to the total, invalidates it and
 * lists the younger ones as text. The total goes to a separate view passed through
 * setTotal(TextView). The listener receives the total once no entries remain, at which point the
 * loop stops until the next addEntry.
 */
package com.nornelio.wordsbase.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.SettingsManager;

import java.util.ArrayList;

public class ScoreView extends TextView {

    private ArrayList<Entry> entries = new ArrayList<>();
    private static boolean useHtml = false;
    private static String timeLabel = "";
    private static String valueLabel = "";
    private static String roundLabel = "";
    private String summary = "";
    private long resetTime = 0;
    private long total = 0;
    private int index = 0;
    private Handler handler = null;
    private TextView totalView = null;
    /**
     * True while the 300 ms loop keeps rescheduling itself; refresh clears it when the list is
     * empty, and addEntry sets it again and restarts the loop.
     */
    private boolean active = true;
    private OnScoreUpdatedListener listener = null;

    public interface OnScoreUpdatedListener {
        void onScoreUpdated(long total);
    }

    public ScoreView(Context context) {
        super(context);

        init(context);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(final Context context) {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                refresh(false);
                if (active)
                    handler.sendEmptyMessageDelayed(0, 300);
                return true;
            }
        });
        // The loop starts as soon as the view is built; with no entries, its first refresh reports
        // the total to the listener and stops the loop.
        handler.sendEmptyMessageDelayed(0, 300);

        timeLabel = context.getResources().getText(R.string.dg_score_time).toString();
        valueLabel = context.getResources().getText(R.string.dg_score_value).toString();
        roundLabel = context.getResources().getText(R.string.dg_score_round).toString();
    }

    public void setOnScoreUpdatedListener(OnScoreUpdatedListener listener) {
        this.listener = listener;
    }

    public void setTotal(TextView view) {
        this.totalView = view;
    }

    /**
     * Replaces the running total and mirrors it into the total view with the same formatting
     * refresh uses; without an attached view only the number is stored.
     */
    public void setTotal(long total) {
        this.total = total;
        switch (SettingsManager.getInstance().getGameId()) {
            case 7:
                if (totalView != null) totalView.setText("$" + this.total);
                break;
            default:
                if (totalView != null) totalView.setText("" + this.total);
                break;
        }
    }

    public boolean isEnabled() {
        return active;
    }

    /**
     * A penalty moves the reference time 20 s ahead, so every pending entry counts as older than 2
     * s and is folded at once. For example, an entry added 500 ms ago gives 20500 > 2000.
     */
    public void refresh(boolean penalty) {
        if (penalty) {
            resetTime = System.currentTimeMillis() + 20000;
        } else {
            resetTime = System.currentTimeMillis();
        }
        summary = "";
        // This first pass removes entries folded on an earlier call; index steps back after each
        // removal so the element shifted into the freed slot is not skipped.
        for (index = 0; index < entries.size(); index++) {
            if (!entries.get(index).isValid()) {
                entries.remove(index);
                index -= 1;
            }
        }
        // Folded entries are only removed on the next call, so this branch fires one tick after
        // the last entry is folded.
        if (entries.size() == 0) {
            if (listener != null) {
                listener.onScoreUpdated(this.total);
            }
            active = false;
        } else {
            for (index = 0; index < entries.size(); index++) {
                if (index < entries.size() && entries.get(index).isValid()) {
                    // Example: an entry with value 50 and multiplier 3 added at time t is still
                    // listed at t + 1500, but at t + 2100 it adds 150 to the total and is
                    // invalidated.
                    if (index < entries.size() && resetTime - entries.get(index).getTimestamp() > 2000) {
                        long tmpTotal = total;
                        long tmpValue = entries.get(index).getValue2();
                        total = tmpTotal + (tmpValue * entries.get(index).getMultiplier());
                        entries.get(index).invalidate();
                    } else {
                        // In HTML mode a line holds only the signed value in the entry's color.
                        // Plain mode builds, for example, "+50 (x3)" followed by the value, time
                        // or round label for type 1, 2 or 3.
                        if (index < entries.size() && useHtml)
                            summary += "<font color='" + entries.get(index).getColor() + "'><small>";
                        if (index < entries.size() && entries.get(index).getValue2() > 0)
                            summary += "+";
                        if (index < entries.size() && useHtml) {
                            summary += entries.get(index).getValue2() + "</small></font><br>";
                        } else {
                            if (index < entries.size() && entries.get(index).getValue2() != 0)
                                summary += entries.get(index).getValue2();
                            if (index < entries.size() && entries.get(index).getMultiplier() != 1)
                                summary += " (x" + entries.get(index).getMultiplier() + ")";
                            if (index < entries.size()) {
                                switch (entries.get(index).getType()) {
                                    case 1:
                                        summary += " " + valueLabel;
                                        break;
                                    case 2:
                                        summary += " (" + timeLabel + ")";
                                        break;
                                    case 3:
                                        summary += " " + roundLabel;
                                        break;
                                }
                            }
                            summary += "\n";
                        }
                    }
                }
            }
        }
        // Game 7 shows the total with a dollar prefix.
        switch (SettingsManager.getInstance().getGameId()) {
            case 7:
                if (totalView != null) {
                    totalView.setText("$" + total);
                }
                break;
            default:
                if (totalView != null) {
                    totalView.setText("" + total);
                }
                break;
        }
        if (summary.endsWith("<br>")) {
            summary = summary.substring(0, summary.lastIndexOf("<br>"));
        } else if (summary.endsWith("\n")) {
            summary = summary.substring(0, summary.lastIndexOf("\n"));
        }
        if (useHtml) {
            if (totalView != null) {
                setText(Html.fromHtml(summary));
            }
        } else {
            if (totalView != null) {
                setText(summary);
            }
        }
    }

    /**
     * Records the entry with the current time and refreshes immediately so it shows at once; if
     * the loop had stopped, it is restarted here.
     */
    public void addEntry(long value, int multiplier, int color, int type) {
        entries.add(new Entry(value, multiplier, color, type, System.currentTimeMillis()));
        refresh(false);
        if (!active) {
            active = true;
            handler.sendEmptyMessageDelayed(0, 300);
        }
    }

    public void scheduleUpdate() {
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    public long getValue() {
        return total;
    }

    /**
     * One pending score gain, worth value times multiplier; valid turns false once the gain is
     * added to the total, and the next refresh removes it.
     */
    private class Entry {
        private long value = 0;
        private int multiplier = 1;
        private int color = 0;
        private int type = 0;
        private long timestamp = 0;
        private boolean valid = true;

        public Entry(long value, int multiplier, int color, int type, long timestamp) {
            this.value = value;
            this.multiplier = multiplier;
            this.color = color;
            this.type = type;
            this.timestamp = timestamp;
            this.valid = true;
        }

        public long getValue2() {
            return value;
        }

        public int getMultiplier() {
            return multiplier;
        }

        public int getColor() {
            return color;
        }

        public int getType() {
            return type;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public boolean isValid() {
            return valid;
        }

        public void invalidate() {
            valid = false;
        }
    }
}
