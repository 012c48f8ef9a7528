/*
 * Builds a configuration object of a caller-given class from its no-argument constructor. It then
 * passes each eligible field's default value through the subclass's overrideField under the
 * field's serialized name and writes the result back. Failures throw when debugEnabled is set and
 * are otherwise reported as an event that yields null. getConfigAsync runs the same work on the IO
 * dispatcher and routes the outcome to a callback.
 */
package com.bralavan.shopkeeper.tools

import com.google.gson.annotations.SerializedName
import java.lang.reflect.Modifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class FeatureConfig : ConfigHolder<ToolkitBaseConfig>() {
    init {
        config = ToolkitBaseConfig()
    }

    abstract fun <T : Any> overrideField(
        feature: String,
        name: String,
        value: T
    ): T

    /**
     * 用于从配置中获取特定类的实例
     */
    @Throws(IllegalAccessException::class)
    fun <T : Any> readFeatureConfig(feature: String, clazz: Class<T>): T? {
        // A non-static member class only throws here when debugEnabled is set; otherwise
        // construction is still attempted.
        if (clazz.isMemberClass && (clazz.modifiers and Modifier.STATIC) == 0) {
            // 非静态类
            if (config.debugEnabled) {
                throw IllegalArgumentException("类应该为静态类")
            }
        }

        var data: T? = null
        var error: Exception? = null

        data = try {
            clazz.newInstance()
        } catch (ex: Exception) {
            error = ex
            null
        }

        // 如果省略静态类修饰符，则尝试构建内部类的实例
        if (null != error) {
            // The second attempt uses the declared constructor made accessible, which also reaches
            // a no-argument constructor that is not public.
            try {
                val constructor = clazz.getDeclaredConstructor()
                constructor.isAccessible = true
                data = constructor.newInstance()
                error = null
            } catch (ex: Exception) {
                error = ex
            }
        }

        if (null != error) {
            return if (config.debugEnabled) {
                throw error
            } else {
                LogHolder.getOmegaTool().event("tech_cxyx_toolkit_apollo_err")
                    .putNumber("event", 1)
                    .putString("feature_key", feature)
                    .report()
                null
            }
        }

        val fields = clazz.declaredFields
            .filter {
                // 跳过修饰符恰为private或恰为transient的字段
                val modifiers = it.modifiers
                // The test compares whole modifier sets, so a private final field is kept and only
                // a field that is exactly private or exactly transient is skipped.
                !Modifier.isStatic(modifiers) &&
                    modifiers != Modifier.PRIVATE && modifiers != Modifier.TRANSIENT
            }

        fields.forEach { field ->
            val annotation = field.getAnnotation(SerializedName::class.java)
            val key = annotation?.value ?: field.name

            field.isAccessible = true
            // Example: a field maxCount annotated "max_count" with default 5 becomes
            // overrideField(feature, "max_count", 5); a null default stays null without calling
            // overrideField.
            val value = field.get(data)
            if (null != value) {
                field.set(data, overrideField(feature, key, value))
            } else {
                field.set(data, null)
            }
        }

        return data!!
    }

    suspend fun <T : Any> getConfigAsync(
        feature: String,
        clazz: Class<T>,
        cb: Callback<T>
    ) {
        var data: T? = null
        var error: Exception? = null
        withContext(Dispatchers.IO) {
            try {
                data = readFeatureConfig(feature, clazz)
            } catch (ex: Exception) {
                error = ex
            }
        }

        when {
            // Runs back on the caller's context; onResult can receive null when construction
            // failed while debugEnabled was off.
            null == error -> cb.onResult(data)
            else -> cb.onError(error!!)
        }
    }

}
