/*
 * Makes a set of native payment UI components usable from JavaScript running in a HummerContext.
 * The one static method first registers eleven native component instances with the context, then
 * evaluates a script that defines one JavaScript class per component. Each script class extends
 * Base, passes its own name string to the Base constructor, and forwards property writes and
 * method calls through invoke, giving the class name, an object id, a method name and arguments
 * first run through transArgs or transSingleArg. Each class is published both as a var and as a
 * property of __GLOBAL__, so page scripts evaluated later in the same context can construct it by
 * name.
 */
package com.didi.hummer.bridges;

import com.didi.hummer.context.HummerContext;
import com.didi.pay.web.UPLoadScriptComponent;
import com.didi.pay.widget.ButtonComponent;
import com.didi.pay.widget.ImageComponent;
import com.didi.pay.widget.ScrollYogaViewComponent;
import com.didi.pay.widget.TextComponent;
import com.didi.pay.widget.UPActivityIndicatorComponent;
import com.didi.pay.widget.UPAnimateImageViewComponent;
import com.didi.pay.widget.UPLoadingViewComponent;
import com.didi.pay.widget.UPScrollViewComponent;
import com.didi.pay.widget.UPSuccessViewComponent;
import com.didi.pay.widget.ViewComponent;

/**
 * Holds no fields or instance state; the only entry point is the static registerComponents method,
 * so there is nothing to construct or keep alive between calls.
 */
public class PayComponents {

    /**
     * Registration and script evaluation happen in this single call, with every register call made
     * before evaluateScript runs. The context is dereferenced on its first line, so a null context
     * fails immediately with a NullPointerException before any component is registered. Each call
     * builds new component instances and evaluates the whole script again, which reassigns the
     * same __GLOBAL__ names in that context.
     */
    public static void registerComponents(HummerContext context) {

        // The script's Text class exposes four write-through properties: text, richText,
        // formattedText and textCopyEnable, sent as setText, setRichText, setFormattedText and
        // setTextCopyEnable. Each getter returns the value cached on the JavaScript object, not a
        // value read back from the native side. For example, writing label.text = 'Pay' stores
        // 'Pay' in label._text, then calls invoke('Text', label.objID, 'setText',
        // transSingleArg('Pay')). Reading label.text afterwards returns 'Pay' from _text without
        // any call to the native side.
        context.register(new TextComponent());
        // The script's Image class forwards addClick, beginAnimation, endAnimation and load with
        // every argument passed through transArgs. It also sends the src, gifSrc and
        // gifRepeatCount setters as setSrc, setGifSrc and setGifRepeatCount. As with Text, each
        // getter returns only the last value assigned from JavaScript, so it stays undefined until
        // the script has set that property.
        context.register(new ImageComponent());
        // The script's UPActivityIndicator class has no properties and only two forwarded methods,
        // startAnimating and stopAnimating. Both pass their method names unchanged and ignore
        // whatever invoke returns.
        context.register(new UPActivityIndicatorComponent());
        // The script's ScrollYogaView class sends its zPosition method under the native name
        // setZPosition; its other method names go through unchanged. getElementById is the only
        // method of this class whose result is returned to the caller. addClick, appendChild,
        // beginAnimation, endAnimation, removeAll, removeChild, insertBefore, replaceChild, layout
        // and empty all discard the invoke result and return undefined.
        context.register(new ScrollYogaViewComponent());
        // The script's Button class forwards addClick, beginAnimation and endAnimation. It also
        // maps three properties, text, pressed and disabled, to setText, setPressed and
        // setDisabled. Each setter stores the raw value in a matching underscore field before
        // converting it, so the getter returns what JavaScript assigned rather than the converted
        // form.
        context.register(new ButtonComponent());
        // Two names differ between the script's UPScrollView class and its native calls:
        // appendChild is sent as 'add' and removeChild as 'remove'. fullScroll, removeAll and
        // updateContentSize keep their names. The inset property is sent as setInset. Renaming
        // either native method needs the matching literal in the script changed, or those
        // JavaScript calls will name a method the component does not recognize.
        context.register(new UPScrollViewComponent());
        // The script's UPSuccessView class exposes only an animate method. It forwards its
        // converted arguments and returns nothing to the caller.
        context.register(new UPSuccessViewComponent());
        // The script's View class has the same twelve methods as ScrollYogaView, including the
        // zPosition to setZPosition rename. Only getElementById returns the invoke result. The two
        // classes differ only in the name literal they pass to super and invoke, so an edit to one
        // usually needs mirroring in the other.
        context.register(new ViewComponent());
        // The script's UPAnimateImageView class forwards startAnimating, stopAnimating and
        // setAnimateInfo under their own names. It defines no properties, so any configuration
        // must go through setAnimateInfo arguments.
        context.register(new UPAnimateImageViewComponent());
        // The script's UPLoadingView class forwards start and stop unchanged, each with arguments
        // passed through transArgs, and returns nothing from either call.
        context.register(new UPLoadingViewComponent());
        // In the script, UPLoadScript.loadScript is the only static method in the script. It calls
        // invoke with 0 in place of this.objID, because no instance exists when it is called on
        // the class itself, as in UPLoadScript.loadScript(...). Every other forwarded call uses
        // the objID of the instance it runs on.
        context.register(new UPLoadScriptComponent());

        // JS classes that forward calls to the native components registered above
        String script = "var Text = class Text extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('Text', ...args);\n" +
          "    }\n" +
          "    addClick(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('Text', this.objID, 'addClick', ...args);\n" +
          "    }\n" +
          "    set text(arg) {\n" +
          "        this._text = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Text', this.objID, 'setText', arg);\n" +
          "    }\n" +
          "    get text() {\n" +
          "        return this._text;\n" +
          "    }\n" +
          "    set richText(arg) {\n" +
          "        this._richText = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Text', this.objID, 'setRichText', arg);\n" +
          "    }\n" +
          "    get richText() {\n" +
          "        return this._richText;\n" +
          "    }\n" +
          "    set formattedText(arg) {\n" +
          "        this._formattedText = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Text', this.objID, 'setFormattedText', arg);\n" +
          "    }\n" +
          "    get formattedText() {\n" +
          "        return this._formattedText;\n" +
          "    }\n" +
          "    set textCopyEnable(arg) {\n" +
          "        this._textCopyEnable = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Text', this.objID, 'setTextCopyEnable', arg);\n" +
          "    }\n" +
          "    get textCopyEnable() {\n" +
          "        return this._textCopyEnable;\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.Text = Text;\n" +
          "var Image = class Image extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('Image', ...args);\n" +
          "    }\n" +
          "    addClick(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('Image', this.objID, 'addClick', ...args);\n" +
          "    }\n" +
          "    beginAnimation(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('Image', this.objID, 'beginAnimation', ...args);\n" +
          "    }\n" +
          "    endAnimation(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('Image', this.objID, 'endAnimation', ...args);\n" +
          "    }\n" +
          "    set src(arg) {\n" +
          "        this._src = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Image', this.objID, 'setSrc', arg);\n" +
          "    }\n" +
          "    get src() {\n" +
          "        return this._src;\n" +
          "    }\n" +
          "    set gifSrc(arg) {\n" +
          "        this._gifSrc = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Image', this.objID, 'setGifSrc', arg);\n" +
          "    }\n" +
          "    get gifSrc() {\n" +
          "        return this._gifSrc;\n" +
          "    }\n" +
          "    set gifRepeatCount(arg) {\n" +
          "        this._gifRepeatCount = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Image', this.objID, 'setGifRepeatCount', arg);\n" +
          "    }\n" +
          "    get gifRepeatCount() {\n" +
          "        return this._gifRepeatCount;\n" +
          "    }\n" +
          "    load(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('Image', this.objID, 'load', ...args);\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.Image = Image;\n" +
          "var UPActivityIndicator = class UPActivityIndicator extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('UPActivityIndicator', ...args);\n" +
          "    }\n" +
          "    startAnimating(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPActivityIndicator', this.objID, 'startAnimating', ...args);\n" +
          "    }\n" +
          "    stopAnimating(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPActivityIndicator', this.objID, 'stopAnimating', ...args);\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.UPActivityIndicator = UPActivityIndicator;\n" +
          "var ScrollYogaView = class ScrollYogaView extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('ScrollYogaView', ...args);\n" +
          "    }\n" +
          "    zPosition(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'setZPosition', ...args);\n" +
          "    }\n" +
          "    addClick(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'addClick', ...args);\n" +
          "    }\n" +
          "    appendChild(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'appendChild', ...args);\n" +
          "    }\n" +
          "    beginAnimation(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'beginAnimation', ...args);\n" +
          "    }\n" +
          "    endAnimation(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'endAnimation', ...args);\n" +
          "    }\n" +
          "    removeAll(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'removeAll', ...args);\n" +
          "    }\n" +
          "    removeChild(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'removeChild', ...args);\n" +
          "    }\n" +
          "    insertBefore(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'insertBefore', ...args);\n" +
          "    }\n" +
          "    replaceChild(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'replaceChild', ...args);\n" +
          "    }\n" +
          "    getElementById(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        return invoke('ScrollYogaView', this.objID, 'getElementById', ...args);\n" +
          "    }\n" +
          "    layout(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'layout', ...args);\n" +
          "    }\n" +
          "    empty(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('ScrollYogaView', this.objID, 'empty', ...args);\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.ScrollYogaView = ScrollYogaView;\n" +
          "var Button = class Button extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('Button', ...args);\n" +
          "    }\n" +
          "    addClick(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('Button', this.objID, 'addClick', ...args);\n" +
          "    }\n" +
          "    beginAnimation(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('Button', this.objID, 'beginAnimation', ...args);\n" +
          "    }\n" +
          "    endAnimation(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('Button', this.objID, 'endAnimation', ...args);\n" +
          "    }\n" +
          "    set text(arg) {\n" +
          "        this._text = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Button', this.objID, 'setText', arg);\n" +
          "    }\n" +
          "    get text() {\n" +
          "        return this._text;\n" +
          "    }\n" +
          "    set pressed(arg) {\n" +
          "        this._pressed = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Button', this.objID, 'setPressed', arg);\n" +
          "    }\n" +
          "    get pressed() {\n" +
          "        return this._pressed;\n" +
          "    }\n" +
          "    set disabled(arg) {\n" +
          "        this._disabled = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('Button', this.objID, 'setDisabled', arg);\n" +
          "    }\n" +
          "    get disabled() {\n" +
          "        return this._disabled;\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.Button = Button;\n" +
          "var UPScrollView = class UPScrollView extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('UPScrollView', ...args);\n" +
          "    }\n" +
          "    set inset(arg) {\n" +
          "        this._inset = arg;\n" +
          "        arg = transSingleArg(arg);\n" +
          "        invoke('UPScrollView', this.objID, 'setInset', arg);\n" +
          "    }\n" +
          "    get inset() {\n" +
          "        return this._inset;\n" +
          "    }\n" +
          "    appendChild(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPScrollView', this.objID, 'add', ...args);\n" +
          "    }\n" +
          "    fullScroll(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPScrollView', this.objID, 'fullScroll', ...args);\n" +
          "    }\n" +
          "    removeChild(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPScrollView', this.objID, 'remove', ...args);\n" +
          "    }\n" +
          "    removeAll(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPScrollView', this.objID, 'removeAll', ...args);\n" +
          "    }\n" +
          "    updateContentSize(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPScrollView', this.objID, 'updateContentSize', ...args);\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.UPScrollView = UPScrollView;\n" +
          "var UPSuccessView = class UPSuccessView extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('UPSuccessView', ...args);\n" +
          "    }\n" +
          "    animate(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPSuccessView', this.objID, 'animate', ...args);\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.UPSuccessView = UPSuccessView;\n" +
          "var View = class View extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('View', ...args);\n" +
          "    }\n" +
          "    zPosition(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'setZPosition', ...args);\n" +
          "    }\n" +
          "    addClick(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'addClick', ...args);\n" +
          "    }\n" +
          "    appendChild(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'appendChild', ...args);\n" +
          "    }\n" +
          "    beginAnimation(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'beginAnimation', ...args);\n" +
          "    }\n" +
          "    endAnimation(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'endAnimation', ...args);\n" +
          "    }\n" +
          "    removeAll(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'removeAll', ...args);\n" +
          "    }\n" +
          "    removeChild(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'removeChild', ...args);\n" +
          "    }\n" +
          "    insertBefore(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'insertBefore', ...args);\n" +
          "    }\n" +
          "    replaceChild(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'replaceChild', ...args);\n" +
          "    }\n" +
          "    getElementById(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        return invoke('View', this.objID, 'getElementById', ...args);\n" +
          "    }\n" +
          "    layout(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'layout', ...args);\n" +
          "    }\n" +
          "    empty(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('View', this.objID, 'empty', ...args);\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.View = View;\n" +
          "var UPAnimateImageView = class UPAnimateImageView extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('UPAnimateImageView', ...args);\n" +
          "    }\n" +
          "    startAnimating(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPAnimateImageView', this.objID, 'startAnimating', ...args);\n" +
          "    }\n" +
          "    stopAnimating(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPAnimateImageView', this.objID, 'stopAnimating', ...args);\n" +
          "    }\n" +
          "    setAnimateInfo(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPAnimateImageView', this.objID, 'setAnimateInfo', ...args);\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.UPAnimateImageView = UPAnimateImageView;\n" +
          "var UPLoadingView = class UPLoadingView extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('UPLoadingView', ...args);\n" +
          "    }\n" +
          "    start(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPLoadingView', this.objID, 'start', ...args);\n" +
          "    }\n" +
          "    stop(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPLoadingView', this.objID, 'stop', ...args);\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.UPLoadingView = UPLoadingView;\n" +
          "var UPLoadScript = class UPLoadScript extends Base {\n" +
          "    constructor(...args) {\n" +
          "        super('UPLoadScript', ...args);\n" +
          "    }\n" +
          "    static loadScript(...args) {\n" +
          "        let stash = args;\n" +
          "        args = transArgs(...args);\n" +
          "        invoke('UPLoadScript', 0, 'loadScript', ...args);\n" +
          "    }\n" +
          "}\n" +
          "__GLOBAL__.UPLoadScript = UPLoadScript;\n";

        // Runs the script in the context under the name "pay.js". Every class in it relies on
        // Base, invoke, transArgs, transSingleArg and __GLOBAL__ already being defined in that
        // context, since the script itself defines none of them. In every class, the name literal
        // given to super and to invoke is the only thing tying the JavaScript class to its native
        // component, so it has to stay in step with the component's registered name.
        context.evaluateScript(script,"pay.js");
    }
}
