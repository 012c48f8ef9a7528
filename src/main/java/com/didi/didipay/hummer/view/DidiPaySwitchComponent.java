/*
 * Bridges script calls to DidiPaySwitchHummerView. The first kwArg becomes the view id, and
 * invokeMethod dispatches setChecked, getChecked and checkListener to the view. Only getChecked
 * returns a value; the other names, and unknown names, return null.
 */
package com.didi.didipay.hummer.view;

import com.didi.hummer.render.component.a.c_2;

public class DidiPaySwitchComponent extends c_2 {

    @Override
    public String a() {
        return "DDPHummerSwitch";
    }

    @Override
    protected Object a(Object instance, String name, Object[] args) {
        return invokeMethod((DidiPaySwitchHummerView) instance, name, args);
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] kwArgs) {
        return createInstance(context, kwArgs);
    }

    protected DidiPaySwitchHummerView createInstance(com.didi.hummer.core.engine.c_2 context, Object[] kwArgs) {
        String viewId = kwArgs.length > 0 && (kwArgs[0] != null) ? String.valueOf(kwArgs[0]) : null;
        return new DidiPaySwitchHummerView(a, context, viewId);
    }

    protected Object invokeMethod(DidiPaySwitchHummerView view, String name, Object[] args) {
        switch (name) {
            case "setChecked": {
                // A missing or null argument means unchecked; a non-Boolean value throws
                // ClassCastException.
                boolean enabled = args.length > 0 && (args[0] != null) ? ((Boolean) args[0]) : false;
                view.setChecked(enabled);
                break;
            }
            case "getChecked": {
                return view.getChecked();
            }
            case "checkListener": {
                // The argument is cast to the engine's a_2 type and passed on unchanged, null
                // included; the view ignores a null listener.
                com.didi.hummer.core.engine.a_2 listener = args.length > 0 && (args[0] != null) ? ((com.didi.hummer.core.engine.a_2) args[0]) : null;
                view.checkListener(listener);
                break;
            }
        }

        return null;
    }
}
