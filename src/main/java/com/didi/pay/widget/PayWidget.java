/*
 * Gives the pay widgets their shared script calls and helpers that read loosely typed script
 * arguments by position. Each widget's component routes its own calls first and passes unknown
 * names to invokeCommon, which applies the click and animation calls to the widget's view. The
 * static readers turn a missing, short or wrongly typed argument into null, false or a fallback
 * instead of throwing.
 */
package com.didi.pay.widget;

import android.view.ViewPropertyAnimator;

import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c_2;
import com.didi.hummer.render.component.a.e;

import java.util.Map;

/**
 * Base of the pay widgets: the calls every widget takes from script (click, animation) and the
 * reading of script arguments, which come as String, Number, Boolean, Map, a script callback or
 * another widget.
 */
abstract class PayWidget<T extends android.view.View> extends e<T> {

    PayWidget(a_2 hummerContext, c_2 context, String viewId) {
        super(hummerContext, context, viewId);
    }

    String id() {
        return viewId;
    }

    public void addClick(final com.didi.hummer.core.engine.a_2 callback) {
        // With no view or no callback nothing happens, so any earlier listener stays in place.
        if (getView() != null && callback != null) {
            // The script callback gets the widget's view id as its only argument.
            getView().setOnClickListener(v -> callback.call(viewId));
        }
    }

    /**
     * Animates to the given properties (alpha, scaleX, scaleY, translationX, translationY,
     * rotation) over "duration" ms (300 by default).
     */
    public void beginAnimation(Map<?, ?> props) {
        if (getView() == null || props == null) {
            return;
        }
        ViewPropertyAnimator animator = getView().animate();
        // A missing or non-numeric duration gives 300 ms, and 1500.9 becomes 1500 by longValue.
        animator.setDuration(num(props.get("duration"), 300).longValue());
        for (Map.Entry<?, ?> entry : props.entrySet()) {
            // The duration value is a Number too, so it reaches the switch and falls to default.
            if (!(entry.getValue() instanceof Number)) {
                continue;
            }
            float value = ((Number) entry.getValue()).floatValue();
            switch (String.valueOf(entry.getKey())) {
                case "alpha": animator.alpha(value); break;
                case "scaleX": animator.scaleX(value); break;
                case "scaleY": animator.scaleY(value); break;
                case "translationX": animator.translationX(value); break;
                case "translationY": animator.translationY(value); break;
                case "rotation": animator.rotation(value); break;
                default: break;
            }
        }
        // Starts only after every property has been set, so all of them run together.
        animator.start();
    }

    public void endAnimation() {
        if (getView() != null) {
            // Cancel stops the running animation and leaves the view at its current values.
            getView().animate().cancel();
        }
    }

    /** The calls all widgets share; null when the name is not one of them. */
    Object invokeCommon(String name, Object[] args) {
        switch (name) {
            case "addClick": addClick(callback(args, 0)); break;
            // A first argument that is not a Map becomes null, which beginAnimation ignores.
            case "beginAnimation": beginAnimation(arg(args, 0) instanceof Map ? (Map<?, ?>) args[0] : null); break;
            case "endAnimation": endAnimation(); break;
            default: break;
        }
        // Null is returned for every name, whether handled or not.
        return null;
    }

    static Object arg(Object[] args, int i) {
        // Null when args is null or has no element at i; for example, args of length 1 with i = 1
        // gives null.
        return args != null && args.length > i ? args[i] : null;
    }

    static String str(Object[] args, int i) {
        Object value = arg(args, i);
        // A non-string value becomes text, so a Double 5.0 gives "5.0".
        return value == null ? null : String.valueOf(value);
    }

    static Number num(Object value, Number fallback) {
        return value instanceof Number ? (Number) value : fallback;
    }

    static boolean bool(Object[] args, int i) {
        Object value = arg(args, i);
        // A Boolean is used as is, and a Number counts as true when its int value is nonzero: 2 or
        // -1 gives true, while 0.5, 0 or the string "true" gives false.
        return value instanceof Boolean ? (Boolean) value : value instanceof Number && ((Number) value).intValue() != 0;
    }

    static com.didi.hummer.core.engine.a_2 callback(Object[] args, int i) {
        Object value = arg(args, i);
        return value instanceof com.didi.hummer.core.engine.a_2 ? (com.didi.hummer.core.engine.a_2) value : null;
    }

    static PayWidget<?> widget(Object[] args, int i) {
        Object value = arg(args, i);
        return value instanceof PayWidget ? (PayWidget<?>) value : null;
    }

    static String viewId(Object[] kwArgs) {
        return str(kwArgs, 0);
    }
}
