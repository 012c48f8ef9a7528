/*
 * Registers the built-in UI components with a HummerContext, then evaluates one script that gives
 * JavaScript a wrapper class for each of seventeen names. Seventeen new component objects are
 * passed to registerComponent, then the script runs. Each wrapper extends Base and passes its own
 * name string to Base's constructor. It turns a property write or a method call into invoke(name,
 * objID, method, args), first converting the arguments with transSingleArg or transArgs. No state
 * is kept on the Java side; what the wrappers remember lives in underscore fields on each JS
 * object.
 */
package com.didi.hummer.bridges;

import com.didi.hummer.component.anchor.AnchorComponent;
import com.didi.hummer.component.button.ButtonComponent;
import com.didi.hummer.component.canvas.CanvasPathComponent;
import com.didi.hummer.component.canvas.CanvasViewComponent;
import com.didi.hummer.component.dialog.DialogComponent;
import com.didi.hummer.component.imageview.ImageViewComponent;
import com.didi.hummer.component.input.InputComponent;
import com.didi.hummer.component.input.TextAreaComponent;
import com.didi.hummer.component.list.ListComponent;
import com.didi.hummer.component.loading.LoadingComponent;
import com.didi.hummer.component.scroller.HorizontalScrollerComponent;
import com.didi.hummer.component.scroller.ScrollerComponent;
import com.didi.hummer.component.switchview.SwitchComponent;
import com.didi.hummer.component.text.TextComponent;
import com.didi.hummer.component.toast.ToastComponent;
import com.didi.hummer.component.view.ViewComponent;
import com.didi.hummer.component.viewpager.ViewPagerComponent;
import com.didi.hummer.context.HummerContext;

/**
 * Has no fields and only one static method, so nothing is shared between calls. Every call
 * constructs a fresh object for each of the seventeen components, so two contexts never receive
 * the same component instance from this class.
 */
public class ComponentRegistry {

    /**
     * hc must be non-null, or the first registerComponent call throws NullPointerException. The
     * registrations run in the listed order and all finish before the script is evaluated. If any
     * constructor or registration throws, the rest and the script are skipped. When the script
     * runs, Base and __GLOBAL__ must already resolve in the context, because each extends clause
     * and each __GLOBAL__ assignment is evaluated at once. invoke, transArgs and transSingleArg
     * are looked up only when a wrapper member is called. Each class is bound with var, so
     * evaluating the script again rebinds the names instead of failing on redeclaration.
     */
    public static void registerComponents(HummerContext hc) {
        // The script's Image wrapper maps the properties src, gifSrc and gifRepeatCount to the
        // native methods setSrc, setGifSrc and setGifRepeatCount, and forwards load unchanged.
        // Every setter stores the raw argument before converting it. For example, img.src =
        // 'a.png' sets _src to 'a.png' and then calls invoke('Image', img.objID, 'setSrc',
        // transSingleArg('a.png')). Reading img.src afterwards returns 'a.png' straight from _src,
        // with no native call.
        hc.registerComponent(new ImageViewComponent());
        // The script's Loading wrapper defines only a constructor, which calls super('Loading',
        // ...args). Any behaviour a Loading object has in JS therefore comes entirely from Base,
        // driven by the 'Loading' name string.
        hc.registerComponent(new LoadingComponent());
        // In the script's Input wrapper, the text and focused getters do not read the cached _text
        // and _focused fields. They call invoke('Input', objID, 'getText') and invoke('Input',
        // objID, 'getFocused') and return the result. So input.text yields whatever the native
        // getText returns, which can differ from the last value assigned. The placeholder getter,
        // by contrast, returns the cached _placeholder.
        hc.registerComponent(new InputComponent());
        // The script's TextArea wrapper has the same members as Input, with 'TextArea' as the name
        // in every invoke. text and focused are read live through getText and getFocused, while
        // placeholder comes back from the cached _placeholder. Because the two classes are written
        // out separately, a member added to one wrapper is not visible on the other.
        hc.registerComponent(new TextAreaComponent());
        // The script's Switch wrapper exposes a single checked property. Setting it calls
        // invoke('Switch', objID, 'setChecked', converted value). Reading it returns _checked, the
        // last value assigned through the setter, and does not ask the native side.
        hc.registerComponent(new SwitchComponent());
        // The script's ViewPager wrapper caches data and forwards it as setData. Its callbacks
        // onPageChange, onPageScroll, onPageScrollStateChange, onItemClick and onItemView are
        // ordinary methods, not setters, so they are called as pager.onPageChange(fn) rather than
        // assigned. For example, pager.setCurrentItem(2) becomes invoke('ViewPager', objID,
        // 'setCurrentItem', ...transArgs(2)). No ViewPager method returns the result of invoke.
        hc.registerComponent(new ViewPagerComponent());
        // The script's Toast wrapper has two static methods, show and custom, and both pass 0 as
        // the object id instead of this.objID. They can therefore be called on the class without
        // creating an instance. For example, Toast.show('hi') becomes invoke('Toast', 0, 'show',
        // ...transArgs('hi')).
        hc.registerComponent(new ToastComponent());
        // The script's CanvasView wrapper forwards drawing and style calls such as fillRect,
        // strokeCircle, fillText, arc, drawLines, lineWidth, lineColor, fillColor and lineCap, one
        // invoke per call. Native calls therefore happen in the same order as the JS statements,
        // with no batching. getCanvasContext is its only method that returns invoke's result; the
        // others return undefined. For example, canvas.fillRect(0, 0, 10, 10) becomes
        // invoke('CanvasView', objID, 'fillRect', ...transArgs(0, 0, 10, 10)).
        hc.registerComponent(new CanvasViewComponent());
        // The script's CanvasPath wrapper forwards moveTo, lineTo and close under the same native
        // names. Each call sends its own invoke against this path's objID, and none of the three
        // returns a value to JS.
        hc.registerComponent(new CanvasPathComponent());
        // The script's Dialog wrapper caches cancelable and lowLayer and sends them as
        // setCancelable and setLowLayer as soon as they are assigned. Its alert, confirm, loading,
        // custom and dismiss methods use this.objID, unlike Toast's static calls, so a Dialog
        // instance is needed. Because each setter invokes immediately, assigning cancelable before
        // calling alert reaches the native side in that same order.
        hc.registerComponent(new DialogComponent());
        // The script's Button wrapper maps text, pressed and disabled to setText, setPressed and
        // setDisabled. All three getters return the cached underscore field, so they report the
        // last value assigned from JS. For example, after button.disabled = true, button.disabled
        // reads back true without any invoke.
        hc.registerComponent(new ButtonComponent());
        // The script's List wrapper takes its callbacks as properties rather than methods. For
        // example, list.onRefresh = fn stores fn in _onRefresh, then calls invoke('List', objID,
        // 'setOnRefresh', transSingleArg(fn)), and list.onRefresh later returns fn. onLoadMore,
        // onRegister, onCreate and onUpdate follow the same pattern, as do refreshView,
        // loadMoreView, showScrollBar and bounces. refresh, stopPullRefresh, stopLoadMore,
        // scrollTo, scrollBy and scrollToPosition are plain forwarding methods that return
        // nothing.
        hc.registerComponent(new ListComponent());
        // The script's View wrapper forwards eight container methods under their own names:
        // appendChild, removeChild, removeAll, insertBefore, replaceChild, getElementById, layout
        // and empty. Only getElementById returns invoke's result to the caller. Arguments such as
        // child views go through transArgs before being spread into invoke.
        hc.registerComponent(new ViewComponent());
        // The script's Anchor wrapper repeats View's eight container methods one for one, with
        // 'Anchor' as the name string. It does not inherit from View, since both classes extend
        // Base directly. A change to one list of members must therefore be written into the other
        // to keep them the same.
        hc.registerComponent(new AnchorComponent());
        // The script's Text wrapper maps text, richText, formattedText and textCopyEnable to
        // setText, setRichText, setFormattedText and setTextCopyEnable. All four getters return
        // the cached value exactly as assigned, before transSingleArg converted it. For example,
        // text.richText = obj reads back the same obj reference, not the converted form that was
        // sent to the native side.
        hc.registerComponent(new TextComponent());
        // The script's HorizontalScroller wrapper has the container, scrolling and listener
        // methods and the showScrollBar and bounces properties, but none of Scroller's refresh or
        // load-more members. Its getElementById sends 'getSubview' as the native method name
        // rather than its own name, and returns the result. scrollToTop and scrollToBottom keep
        // those names here as well.
        hc.registerComponent(new HorizontalScrollerComponent());
        // The script's Scroller wrapper adds refreshView, loadMoreView, onRefresh and onLoadMore
        // properties, plus stopPullRefresh and stopLoadMore, to the HorizontalScroller member set.
        // Like HorizontalScroller, its getElementById forwards to the native name 'getSubview'. In
        // the script, each class is stored on __GLOBAL__ under its own name right after it is
        // defined. The whole text is evaluated with the label hummer_component.js as the second
        // argument.
        hc.registerComponent(new ScrollerComponent());

        // 注册 hummer_component.js（JS 端组件类，通过 invoke 调用原生组件）
        hc.evaluateJavaScript("var Image = class Image extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Image', ...args);\n" +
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
                "var Loading = class Loading extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Loading', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Loading = Loading;\n" +
                "var TextArea = class TextArea extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('TextArea', ...args);\n" +
                "    }\n" +
                "    set text(arg) {\n" +
                "        this._text = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('TextArea', this.objID, 'setText', arg);\n" +
                "    }\n" +
                "    get text() {\n" +
                "        return invoke('TextArea', this.objID, 'getText');\n" +
                "    }\n" +
                "    set placeholder(arg) {\n" +
                "        this._placeholder = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('TextArea', this.objID, 'setPlaceholder', arg);\n" +
                "    }\n" +
                "    get placeholder() {\n" +
                "        return this._placeholder;\n" +
                "    }\n" +
                "    set focused(arg) {\n" +
                "        this._focused = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('TextArea', this.objID, 'setFocused', arg);\n" +
                "    }\n" +
                "    get focused() {\n" +
                "        return invoke('TextArea', this.objID, 'getFocused');\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.TextArea = TextArea;\n" +
                "var Input = class Input extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Input', ...args);\n" +
                "    }\n" +
                "    set text(arg) {\n" +
                "        this._text = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Input', this.objID, 'setText', arg);\n" +
                "    }\n" +
                "    get text() {\n" +
                "        return invoke('Input', this.objID, 'getText');\n" +
                "    }\n" +
                "    set placeholder(arg) {\n" +
                "        this._placeholder = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Input', this.objID, 'setPlaceholder', arg);\n" +
                "    }\n" +
                "    get placeholder() {\n" +
                "        return this._placeholder;\n" +
                "    }\n" +
                "    set focused(arg) {\n" +
                "        this._focused = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Input', this.objID, 'setFocused', arg);\n" +
                "    }\n" +
                "    get focused() {\n" +
                "        return invoke('Input', this.objID, 'getFocused');\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Input = Input;\n" +
                "var Switch = class Switch extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Switch', ...args);\n" +
                "    }\n" +
                "    set checked(arg) {\n" +
                "        this._checked = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Switch', this.objID, 'setChecked', arg);\n" +
                "    }\n" +
                "    get checked() {\n" +
                "        return this._checked;\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Switch = Switch;\n" +
                "var ViewPager = class ViewPager extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('ViewPager', ...args);\n" +
                "    }\n" +
                "    set data(arg) {\n" +
                "        this._data = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('ViewPager', this.objID, 'setData', arg);\n" +
                "    }\n" +
                "    get data() {\n" +
                "        return this._data;\n" +
                "    }\n" +
                "    setCurrentItem(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('ViewPager', this.objID, 'setCurrentItem', ...args);\n" +
                "    }\n" +
                "    onPageChange(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('ViewPager', this.objID, 'onPageChange', ...args);\n" +
                "    }\n" +
                "    onPageScroll(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('ViewPager', this.objID, 'onPageScroll', ...args);\n" +
                "    }\n" +
                "    onPageScrollStateChange(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('ViewPager', this.objID, 'onPageScrollStateChange', ...args);\n" +
                "    }\n" +
                "    onItemClick(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('ViewPager', this.objID, 'onItemClick', ...args);\n" +
                "    }\n" +
                "    onItemView(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('ViewPager', this.objID, 'onItemView', ...args);\n" +
                "    }\n" +
                "    dbg_getDescription(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('ViewPager', this.objID, 'dbg_getDescription', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.ViewPager = ViewPager;\n" +
                "var Toast = class Toast extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Toast', ...args);\n" +
                "    }\n" +
                "    static show(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Toast', 0, 'show', ...args);\n" +
                "    }\n" +
                "    static custom(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Toast', 0, 'custom', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Toast = Toast;\n" +
                "var CanvasView = class CanvasView extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('CanvasView', ...args);\n" +
                "    }\n" +
                "    getCanvasContext(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        return invoke('CanvasView', this.objID, 'getCanvasContext', ...args);\n" +
                "    }\n" +
                "    drawImage(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'drawImage', ...args);\n" +
                "    }\n" +
                "    fillRect(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'fillRect', ...args);\n" +
                "    }\n" +
                "    strokeRect(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'strokeRect', ...args);\n" +
                "    }\n" +
                "    fillCircle(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'fillCircle', ...args);\n" +
                "    }\n" +
                "    strokeCircle(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'strokeCircle', ...args);\n" +
                "    }\n" +
                "    fontSize(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'fontSize', ...args);\n" +
                "    }\n" +
                "    fillText(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'fillText', ...args);\n" +
                "    }\n" +
                "    arc(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'arc', ...args);\n" +
                "    }\n" +
                "    drawLine(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'drawLine', ...args);\n" +
                "    }\n" +
                "    drawLines(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'drawLines', ...args);\n" +
                "    }\n" +
                "    strokeEllipse(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'ellipse', ...args);\n" +
                "    }\n" +
                "    fillEllipse(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'fillEllipse', ...args);\n" +
                "    }\n" +
                "    lineWidth(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'lineWidth', ...args);\n" +
                "    }\n" +
                "    lineColor(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'lineColor', ...args);\n" +
                "    }\n" +
                "    lineJoin(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'lineJoin', ...args);\n" +
                "    }\n" +
                "    fillColor(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'fillColor', ...args);\n" +
                "    }\n" +
                "    textColor(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'textColor', ...args);\n" +
                "    }\n" +
                "    lineCap(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'lineCap', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.CanvasView = CanvasView;\n" +
                "var CanvasPath = class CanvasPath extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('CanvasPath', ...args);\n" +
                "    }\n" +
                "    moveTo(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasPath', this.objID, 'moveTo', ...args);\n" +
                "    }\n" +
                "    lineTo(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasPath', this.objID, 'lineTo', ...args);\n" +
                "    }\n" +
                "    close(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasPath', this.objID, 'close', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.CanvasPath = CanvasPath;\n" +
                "var Dialog = class Dialog extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Dialog', ...args);\n" +
                "    }\n" +
                "    set cancelable(arg) {\n" +
                "        this._cancelable = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Dialog', this.objID, 'setCancelable', arg);\n" +
                "    }\n" +
                "    get cancelable() {\n" +
                "        return this._cancelable;\n" +
                "    }\n" +
                "    set lowLayer(arg) {\n" +
                "        this._lowLayer = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Dialog', this.objID, 'setLowLayer', arg);\n" +
                "    }\n" +
                "    get lowLayer() {\n" +
                "        return this._lowLayer;\n" +
                "    }\n" +
                "    alert(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Dialog', this.objID, 'alert', ...args);\n" +
                "    }\n" +
                "    confirm(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Dialog', this.objID, 'confirm', ...args);\n" +
                "    }\n" +
                "    loading(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Dialog', this.objID, 'loading', ...args);\n" +
                "    }\n" +
                "    custom(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Dialog', this.objID, 'custom', ...args);\n" +
                "    }\n" +
                "    dismiss(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Dialog', this.objID, 'dismiss', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Dialog = Dialog;\n" +
                "var Button = class Button extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Button', ...args);\n" +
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
                "var List = class List extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('List', ...args);\n" +
                "    }\n" +
                "    set refreshView(arg) {\n" +
                "        this._refreshView = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('List', this.objID, 'setRefreshView', arg);\n" +
                "    }\n" +
                "    get refreshView() {\n" +
                "        return this._refreshView;\n" +
                "    }\n" +
                "    set loadMoreView(arg) {\n" +
                "        this._loadMoreView = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('List', this.objID, 'setLoadMoreView', arg);\n" +
                "    }\n" +
                "    get loadMoreView() {\n" +
                "        return this._loadMoreView;\n" +
                "    }\n" +
                "    set onRefresh(arg) {\n" +
                "        this._onRefresh = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('List', this.objID, 'setOnRefresh', arg);\n" +
                "    }\n" +
                "    get onRefresh() {\n" +
                "        return this._onRefresh;\n" +
                "    }\n" +
                "    set onLoadMore(arg) {\n" +
                "        this._onLoadMore = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('List', this.objID, 'setOnLoadMore', arg);\n" +
                "    }\n" +
                "    get onLoadMore() {\n" +
                "        return this._onLoadMore;\n" +
                "    }\n" +
                "    set onRegister(arg) {\n" +
                "        this._onRegister = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('List', this.objID, 'setOnRegister', arg);\n" +
                "    }\n" +
                "    get onRegister() {\n" +
                "        return this._onRegister;\n" +
                "    }\n" +
                "    set onCreate(arg) {\n" +
                "        this._onCreate = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('List', this.objID, 'setOnCreate', arg);\n" +
                "    }\n" +
                "    get onCreate() {\n" +
                "        return this._onCreate;\n" +
                "    }\n" +
                "    set onUpdate(arg) {\n" +
                "        this._onUpdate = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('List', this.objID, 'setOnUpdate', arg);\n" +
                "    }\n" +
                "    get onUpdate() {\n" +
                "        return this._onUpdate;\n" +
                "    }\n" +
                "    set showScrollBar(arg) {\n" +
                "        this._showScrollBar = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('List', this.objID, 'setShowScrollBar', arg);\n" +
                "    }\n" +
                "    get showScrollBar() {\n" +
                "        return this._showScrollBar;\n" +
                "    }\n" +
                "    set bounces(arg) {\n" +
                "        this._bounces = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('List', this.objID, 'setBounces', arg);\n" +
                "    }\n" +
                "    get bounces() {\n" +
                "        return this._bounces;\n" +
                "    }\n" +
                "    refresh(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('List', this.objID, 'refresh', ...args);\n" +
                "    }\n" +
                "    stopPullRefresh(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('List', this.objID, 'stopPullRefresh', ...args);\n" +
                "    }\n" +
                "    stopLoadMore(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('List', this.objID, 'stopLoadMore', ...args);\n" +
                "    }\n" +
                "    scrollTo(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('List', this.objID, 'scrollTo', ...args);\n" +
                "    }\n" +
                "    scrollBy(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('List', this.objID, 'scrollBy', ...args);\n" +
                "    }\n" +
                "    scrollToPosition(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('List', this.objID, 'scrollToPosition', ...args);\n" +
                "    }\n" +
                "    dbg_getDescription(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('List', this.objID, 'dbg_getDescription', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.List = List;\n" +
                "var View = class View extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('View', ...args);\n" +
                "    }\n" +
                "    appendChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('View', this.objID, 'appendChild', ...args);\n" +
                "    }\n" +
                "    removeChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('View', this.objID, 'removeChild', ...args);\n" +
                "    }\n" +
                "    removeAll(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('View', this.objID, 'removeAll', ...args);\n" +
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
                "var Anchor = class Anchor extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Anchor', ...args);\n" +
                "    }\n" +
                "    appendChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Anchor', this.objID, 'appendChild', ...args);\n" +
                "    }\n" +
                "    removeChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Anchor', this.objID, 'removeChild', ...args);\n" +
                "    }\n" +
                "    removeAll(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Anchor', this.objID, 'removeAll', ...args);\n" +
                "    }\n" +
                "    insertBefore(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Anchor', this.objID, 'insertBefore', ...args);\n" +
                "    }\n" +
                "    replaceChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Anchor', this.objID, 'replaceChild', ...args);\n" +
                "    }\n" +
                "    getElementById(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        return invoke('Anchor', this.objID, 'getElementById', ...args);\n" +
                "    }\n" +
                "    layout(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Anchor', this.objID, 'layout', ...args);\n" +
                "    }\n" +
                "    empty(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Anchor', this.objID, 'empty', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Anchor = Anchor;\n" +
                "var Text = class Text extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Text', ...args);\n" +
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
                "var Scroller = class Scroller extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Scroller', ...args);\n" +
                "    }\n" +
                "    appendChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'appendChild', ...args);\n" +
                "    }\n" +
                "    removeChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'removeChild', ...args);\n" +
                "    }\n" +
                "    removeAll(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'removeAll', ...args);\n" +
                "    }\n" +
                "    insertBefore(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'insertBefore', ...args);\n" +
                "    }\n" +
                "    replaceChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'replaceChild', ...args);\n" +
                "    }\n" +
                "    getElementById(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        return invoke('Scroller', this.objID, 'getSubview', ...args);\n" +
                "    }\n" +
                "    layout(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'layout', ...args);\n" +
                "    }\n" +
                "    set showScrollBar(arg) {\n" +
                "        this._showScrollBar = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Scroller', this.objID, 'setShowScrollBar', arg);\n" +
                "    }\n" +
                "    get showScrollBar() {\n" +
                "        return this._showScrollBar;\n" +
                "    }\n" +
                "    set refreshView(arg) {\n" +
                "        this._refreshView = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Scroller', this.objID, 'setRefreshView', arg);\n" +
                "    }\n" +
                "    get refreshView() {\n" +
                "        return this._refreshView;\n" +
                "    }\n" +
                "    set loadMoreView(arg) {\n" +
                "        this._loadMoreView = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Scroller', this.objID, 'setLoadMoreView', arg);\n" +
                "    }\n" +
                "    get loadMoreView() {\n" +
                "        return this._loadMoreView;\n" +
                "    }\n" +
                "    set onRefresh(arg) {\n" +
                "        this._onRefresh = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Scroller', this.objID, 'setOnRefresh', arg);\n" +
                "    }\n" +
                "    get onRefresh() {\n" +
                "        return this._onRefresh;\n" +
                "    }\n" +
                "    set onLoadMore(arg) {\n" +
                "        this._onLoadMore = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Scroller', this.objID, 'setOnLoadMore', arg);\n" +
                "    }\n" +
                "    get onLoadMore() {\n" +
                "        return this._onLoadMore;\n" +
                "    }\n" +
                "    stopPullRefresh(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'stopPullRefresh', ...args);\n" +
                "    }\n" +
                "    stopLoadMore(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'stopLoadMore', ...args);\n" +
                "    }\n" +
                "    set bounces(arg) {\n" +
                "        this._bounces = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Scroller', this.objID, 'setBounces', arg);\n" +
                "    }\n" +
                "    get bounces() {\n" +
                "        return this._bounces;\n" +
                "    }\n" +
                "    scrollTo(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'scrollTo', ...args);\n" +
                "    }\n" +
                "    scrollBy(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'scrollBy', ...args);\n" +
                "    }\n" +
                "    scrollToTop(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'scrollToTop', ...args);\n" +
                "    }\n" +
                "    scrollToBottom(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'scrollToBottom', ...args);\n" +
                "    }\n" +
                "    setOnScrollToTopListener(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'setOnScrollToTopListener', ...args);\n" +
                "    }\n" +
                "    setOnScrollToBottomListener(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'setOnScrollToBottomListener', ...args);\n" +
                "    }\n" +
                "    updateContentSize(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'updateContentSize', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Scroller = Scroller;\n" +
                "var HorizontalScroller = class HorizontalScroller extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('HorizontalScroller', ...args);\n" +
                "    }\n" +
                "    appendChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'appendChild', ...args);\n" +
                "    }\n" +
                "    removeChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'removeChild', ...args);\n" +
                "    }\n" +
                "    removeAll(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'removeAll', ...args);\n" +
                "    }\n" +
                "    insertBefore(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'insertBefore', ...args);\n" +
                "    }\n" +
                "    replaceChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'replaceChild', ...args);\n" +
                "    }\n" +
                "    getElementById(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        return invoke('HorizontalScroller', this.objID, 'getSubview', ...args);\n" +
                "    }\n" +
                "    layout(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'layout', ...args);\n" +
                "    }\n" +
                "    set showScrollBar(arg) {\n" +
                "        this._showScrollBar = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('HorizontalScroller', this.objID, 'setShowScrollBar', arg);\n" +
                "    }\n" +
                "    get showScrollBar() {\n" +
                "        return this._showScrollBar;\n" +
                "    }\n" +
                "    set bounces(arg) {\n" +
                "        this._bounces = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('HorizontalScroller', this.objID, 'setBounces', arg);\n" +
                "    }\n" +
                "    get bounces() {\n" +
                "        return this._bounces;\n" +
                "    }\n" +
                "    scrollTo(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'scrollTo', ...args);\n" +
                "    }\n" +
                "    scrollBy(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'scrollBy', ...args);\n" +
                "    }\n" +
                "    scrollToTop(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'scrollToTop', ...args);\n" +
                "    }\n" +
                "    scrollToBottom(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'scrollToBottom', ...args);\n" +
                "    }\n" +
                "    setOnScrollToTopListener(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'setOnScrollToTopListener', ...args);\n" +
                "    }\n" +
                "    setOnScrollToBottomListener(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'setOnScrollToBottomListener', ...args);\n" +
                "    }\n" +
                "    updateContentSize(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'updateContentSize', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.HorizontalScroller = HorizontalScroller;\n", "hummer_component.js");
    }

}
