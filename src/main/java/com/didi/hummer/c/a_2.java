package com.didi.hummer.c;

import com.didi.didipay.hummer.track.DidiPayTrackComponent;
import com.didi.didipay.hummer.view.DidiPayLoadingComponent;
import com.didi.didipay.hummer.view.DidiPaySwitchComponent;

/**
 * Registers the pay SDK's script components (DDPHummerAnalytics, AndroidLoadingBar,
 * DDPHummerSwitch) on a page context, then defines their script classes there, in the form
 * PayComponents uses.
 */
public class a_2 {

    public static void a(com.didi.hummer.context.a_2 context) {
        context.register(new DidiPayTrackComponent());
        context.register(new DidiPayLoadingComponent());
        context.register(new DidiPaySwitchComponent());
        context.evaluateScript(
                "var DDPHummerAnalytics = class DDPHummerAnalytics extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('DDPHummerAnalytics', ...args);\n" +
                "    }\n" +
                "    static trackEvent(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('DDPHummerAnalytics', 0, 'trackEvent', ...args);\n" +
                "    }\n" +
                "    static trackRequest(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('DDPHummerAnalytics', 0, 'trackRequest', ...args);\n" +
                "    }\n" +
                "    static trackError(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('DDPHummerAnalytics', 0, 'trackError', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.DDPHummerAnalytics = DDPHummerAnalytics;\n" +
                "var AndroidLoadingBar = class AndroidLoadingBar extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('AndroidLoadingBar', ...args);\n" +
                "    }\n" +
                "    start(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('AndroidLoadingBar', this.objID, 'start', ...args);\n" +
                "    }\n" +
                "    stop(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('AndroidLoadingBar', this.objID, 'stop', ...args);\n" +
                "    }\n" +
                "    showSuccess(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('AndroidLoadingBar', this.objID, 'showSuccess', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.AndroidLoadingBar = AndroidLoadingBar;\n" +
                "var DDPHummerSwitch = class DDPHummerSwitch extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('DDPHummerSwitch', ...args);\n" +
                "    }\n" +
                "    setChecked(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('DDPHummerSwitch', this.objID, 'setChecked', ...args);\n" +
                "    }\n" +
                "    getChecked(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        return invoke('DDPHummerSwitch', this.objID, 'getChecked', ...args);\n" +
                "    }\n" +
                "    checkListener(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('DDPHummerSwitch', this.objID, 'checkListener', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.DDPHummerSwitch = DDPHummerSwitch;\n", "didipay.js");
    }
}
