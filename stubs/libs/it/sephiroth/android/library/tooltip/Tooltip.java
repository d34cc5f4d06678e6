// Stand-in for target-tooltip-library (it.sephiroth.android.library.targettooltip, not served
// here): a text popup under/over its anchor view, shown after a delay and closed by a touch or
// after its timeout, as the close policy says.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {
    public enum Gravity { BOTTOM }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public static final class ClosePolicy {
        boolean inside, outside;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            inside = close;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outside = close;
            return this;
        }
    }

    public static final class Builder {
        View anchor;
        ClosePolicy policy = new ClosePolicy();
        long timeout, activateDelay, showDelay;
        CharSequence text;
        int maxWidth = -1;

        public Builder anchor(View view, Gravity gravity) {
            anchor = view;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long timeout) {
            this.policy = policy;
            this.timeout = timeout;
            return this;
        }

        public Builder activateDelay(long ms) {
            activateDelay = ms;
            return this;
        }

        public Builder showDelay(long ms) {
            showDelay = ms;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int px) {
            maxWidth = px;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            return this;
        }

        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static final class TooltipView {
        private final Builder b;
        private final PopupWindow popup;
        private final Handler handler = new Handler(Looper.getMainLooper());

        TooltipView(Context context, Builder b) {
            this.b = b;
            TextView tv = new TextView(context);
            tv.setText(b.text);
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(0xE0333333);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            if (b.maxWidth > 0) tv.setMaxWidth(b.maxWidth);
            popup = new PopupWindow(tv, -2, -2);
            popup.setOutsideTouchable(b.policy.outside);
            long activeAt = System.currentTimeMillis() + b.showDelay + b.activateDelay;
            tv.setOnClickListener(v -> {
                if (b.policy.inside && System.currentTimeMillis() >= activeAt) popup.dismiss();
            });
        }

        public void show() {
            handler.postDelayed(() -> {
                if (b.anchor.getWindowToken() == null) return;
                popup.showAsDropDown(b.anchor);
                if (b.timeout > 0) handler.postDelayed(popup::dismiss, b.timeout);
            }, b.showDelay);
        }
    }
}
