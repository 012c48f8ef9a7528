/*
 * Callbacks that the fragments pass on to their host activity: a missing page, the render outcome,
 * and the context once evaluation has finished.
 */
package com.valrelin.hummer.host;

public interface HummerRenderListener {
    /**
     * 参数错误
     */
    void onParamError(Exception e);

    /**
     * 页面渲染成功
     */
    void onPageRenderSucceed(com.didi.hummer.context.a_2 hummerContext, com.didi.hummer.core.engine.c_2 engine);

    /**
     * 页面渲染失败
     */
    void onPageRenderFailed(Exception e);

    /**
     * 脚本执行之后回调，可以通过这个回调获取上下文
     */
    void onEvaluateAfter(com.didi.hummer.context.a_2 hummerContext, com.didi.hummer.core.engine.c_2 engine);

}
