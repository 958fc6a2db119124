package com.dalmeto.sdk.util.ui

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.view.LayoutInflater
import com.dalmeto.sdk.util.context.UiAdaptContext
import com.dalmeto.sdk.util.i18n.localize as localizeContext
import kotlin.math.max
import kotlin.math.min

/**
 * A chain of resource transforms. Each transform gets the context of the step before (its
 * resources are that step's result) and gives the resources of its own step.
 */
class ResTransformer private constructor(private val transforms: List<(origin: Context) -> Resources>) {

    fun onAcceptTransform(transform: (origin: Context) -> Resources): ResTransformer =
        ResTransformer(transforms + transform)

    internal fun transform(base: Context): Context =
        transforms.fold(base) { context, transform -> ResContext(context, transform(context)) }

    companion object {
        /** The empty chain. */
        @JvmField
        val Default = ResTransformer(emptyList())
    }
}

/** Resources of [base] wrapped so that views inflated from it use them. */
private class ResContext(base: Context, private val res: Resources) : ContextWrapper(base) {

    override fun getResources(): Resources = res

    override fun getSystemService(name: String): Any? {
        if (Context.LAYOUT_INFLATER_SERVICE == name) {
            return LayoutInflater.from(baseContext).cloneInContext(this)
        }
        return super.getSystemService(name)
    }
}

/** A copy of this context's resources, so a transform changes no resources of the steps before. */
private fun Context.copyResources(): Resources =
    createConfigurationContext(resources.configuration).resources.apply {
        displayMetrics.setTo(this@copyResources.resources.displayMetrics)
    }

/** Cuts the short edge so that long edge : short edge is at least [long] : [short]. */
fun ResTransformer.minAspectRatio(long: Int, short: Int): ResTransformer = onAcceptTransform { origin ->
    origin.copyResources().apply {
        val dm = displayMetrics
        val longEdge = max(dm.widthPixels, dm.heightPixels)
        val shortEdge = min(dm.widthPixels, dm.heightPixels)
        val limit = (longEdge.toLong() * short / long).toInt()
        if (shortEdge > limit) {
            if (dm.widthPixels <= dm.heightPixels) dm.widthPixels = limit else dm.heightPixels = limit
        }
    }
}

/** Density so that the short edge is [shortEdgeDp] dp (see [WidthAdapter]). */
fun ResTransformer.adaptShortEdge(shortEdgeDp: Int): ResTransformer = onAcceptTransform { origin ->
    val resources = origin.copyResources()
    WidthAdapter.adapt(ResContext(origin, resources), shortEdgeDp)
    resources
}

/** The app's locale (see [com.dalmeto.sdk.util.i18n.localize]). */
fun ResTransformer.localize(): ResTransformer = onAcceptTransform { origin -> origin.localizeContext().resources }

/** Runs the chain on a copy of [context]'s resources; [context] keeps its own. */
fun ResTransformer.createAdaptContext(context: Context): Context = UiAdaptContext(context) { transform(this) }

/** Runs the chain on [context] itself: transforms that change their origin change [context]'s resources. */
fun ResTransformer.createAdaptContextOnOrigin(context: Context): Context = transform(context)
