/*
 * Packs several unrelated helpers into one class, chosen by the constructor used: `target` holds a
 * StringBuilder, ChatFragment, SparseBooleanArray, main-looper Handler, CharBuffer,
 * TransitionParams or AttributionListener. Each method casts `target` to the type it expects, so
 * calling a method meant for another role throws ClassCastException. `flag` changes meaning with
 * the role: it marks the first list item, a fade from zero alpha, a built key set, a task running
 * inline, or disabled billing logging. The transition methods route through startValues/endValues
 * into computeTransition, which falls back to startState.
 */
package app.chat.ui

import app.animation2.AdAnimationValues
import app.animation2.TransitionProvider
import app.chat.ChatFragment
import app.chat.StateUpdateTask
import app.codec.dpToPx
import app.di.ResultCallbacks
import app.dispatch2.CharBuffer
import app.markup.JsonEscapes
import android.os.Handler
import android.os.Looper
import android.util.SparseBooleanArray
import android.view.View
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzkw
import app.tasks.PendingTask
import io.bidmachine.u0_2
import encoding.BillingRecord
import encoding.BillingType
import app.transition.AdVisibility
import app.transition.AnchorSide
import app.transition.Direction
import app.transition.TransitionParams
import app.transition.TransitionPhase
import app.transition.TransitionSource
import app.transition.TransitionSpec
import app.flags.ImmutableKeySet
import app.errors.IllegalBranchException
import app.transport.AttributionListener
import app.messaging.MessageCallback

class ValueHolder(
    val kind: Int,
    var target: Any?,
    var flag: Boolean,
) : ResultCallbacks, com.google.firebase.crashlytics.internal.metadata.k, TransitionProvider {
    // The flag argument is not stored; the holder starts without a target and with the flag cleared.
    constructor(kind: Int, flag: Boolean) : this(kind, null, false)

    /**
     * A target passed this way always starts with flag set, which for the rollout list in `a`
     * means no separator has been written yet.
     */
    constructor(target: Any?, kind: Int) : this(kind, target, true)

    /**
     * TransitionParams holders get kind 10, TransitionSource holders kind 11 and descriptor lists
     * kind 6.
     */
    public constructor(params: TransitionParams, flag: Boolean) : this(10, params, flag)

    public constructor(source: TransitionSource, flag: Boolean) : this(11, source, flag)

    /**
     * Kind 8 gets a Handler on the main looper for runOrPost; every other kind gets an empty
     * SparseBooleanArray for addKey/build.
     */
    constructor(kind: Int) : this(
        kind,
        if (kind != 8) {
            SparseBooleanArray()
        } else {
            Handler(Looper.getMainLooper(), MessageCallback(1))
        },
        false,
    )

    public constructor(descriptors: List<*>, flag: Boolean) : this(6, descriptors, flag)

    /**
     * Builds a comma-separated list of variants in the StringBuilder target: while flag is true
     * nothing has been written, so the first call only clears it. Example: with flag true, calls
     * with 3 then 7 yield "3, 7".
     */
    public override fun a(rolloutParameterKey: com.google.firebase.crashlytics.internal.metadata.j, rolloutVariant: Int) {
        val escape = flag
        val sb = target as StringBuilder
        if (escape) {
            flag = false
        } else {
            sb.append(", ")
        }
        sb.append(rolloutVariant)
    }

    /**
     * Posts StateUpdateTask code 1 to the host activity's UI thread, but only while the fragment
     * is still added; onSuccess uses 0 and onRetry 2.
     */
    override fun onCancel() {
        val fragment = target as ChatFragment
        if (!fragment.isAdded) return
        fragment.hostActivity.runOnUiThread(StateUpdateTask(this, 1))
    }

    /**
     * With flag set the view starts fully transparent; otherwise it keeps its current alpha.
     * Translations are always kept.
     */
    fun startState(view: View): AdAnimationValues {
        val startAlpha = if (flag) 0f else view.alpha
        return AdAnimationValues(
            alpha = startAlpha,
            translationX = view.translationX,
            translationY = view.translationY,
        )
    }

    /**
     * Idle fades to alpha 0 at the current position. Active with a direction moves the view off
     * its anchored edge and keeps its alpha. A null phase, Active without a direction, or any
     * other phase falls back to startState.
     */
    fun computeTransition(
        view: View,
        value: TransitionSpec,
        phase: TransitionPhase?,
        direction: Direction?,
    ): AdAnimationValues {
        val result = when (phase) {
            TransitionPhase.Idle -> {
                AdAnimationValues(
                    alpha = 0f,
                    translationX = view.translationX,
                    translationY = view.translationY,
                )
            }
            TransitionPhase.Active -> if (direction != null) {
                val context = view.context
                val parent = view.parent as? View
                val marginLeft = context.dpToPx(value.marginLeft).toFloat()
                val marginRight = context.dpToPx(value.marginRight).toFloat()
                val marginTop = context.dpToPx(value.marginTop).toFloat()
                val marginBottom = context.dpToPx(value.marginBottom).toFloat()

                val constrainedWidth = context.dpToPx(value.width)
                val constrainedHeight = context.dpToPx(value.height)

                // Make sure the view has a measured size when no explicit size is given.
                if ((constrainedWidth <= 0 || constrainedHeight <= 0) && (view.measuredWidth == 0 || view.measuredHeight == 0)) {
                    // The view is forced visible during the measure, presumably so a GONE view is
                    // not skipped. The parent is then measured at exactly its own current size so
                    // that its pass can fill in the child's measured size, and visibility is
                    // restored afterward.
                    val originalVisibility = view.visibility
                    view.visibility = View.VISIBLE
                    parent?.let {
                        it.measure(
                            View.MeasureSpec.makeMeasureSpec(it.measuredWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(it.measuredHeight, View.MeasureSpec.EXACTLY),
                        )
                    }
                    view.visibility = originalVisibility
                }

                // An explicit spec size wins when positive; otherwise the measured size is used.
                val widthBase = constrainedWidth.toFloat().takeIf { it > 0f } ?: view.measuredWidth.toFloat()
                val heightBase = constrainedHeight.toFloat().takeIf { it > 0f } ?: view.measuredHeight.toFloat()

                var tx = context.dpToPx(value.offsetX).toFloat()
                var ty = context.dpToPx(value.offsetY).toFloat()

                // Without a View parent, the view's own size stands in for the parent's.
                val parentWidth = parent?.measuredWidth?.toFloat() ?: widthBase
                val parentHeight = parent?.measuredHeight?.toFloat() ?: heightBase

                // The first non-null anchor among left, right and center-x decides the side.
                // Example: LEFT anchor, parent 1080 px, marginLeft 48 px gives tx 1032 for Right;
                // with width 300 px it gives -348 for Left. CENTER_HORIZONTAL with Right gives
                // (1080+300)/2 = 690. A missing anchor or any other side keeps the offsetX value.
                if (direction == Direction.Right || direction == Direction.Left) {
                    val anchorRef = value.leftAnchor ?: value.rightAnchor ?: value.centerXAnchor
                    val side = anchorRef?.side
                    tx = when (side) {
                        AnchorSide.LEFT -> if (direction == Direction.Right) {
                            parentWidth - marginLeft
                        } else {
                            -widthBase - marginLeft
                        }
                        AnchorSide.RIGHT -> if (direction == Direction.Right) {
                            widthBase - marginRight
                        } else {
                            -parentWidth - marginRight
                        }
                        AnchorSide.CENTER_HORIZONTAL -> if (direction == Direction.Right) {
                            (parentWidth + widthBase) / 2f
                        } else {
                            -(parentWidth + widthBase) / 2f
                        }
                        else -> tx
                    }
                }

                // Mirrors the horizontal case on the y axis, using the top, bottom and center-y
                // anchors with their margins. A missing anchor or any other side keeps offsetY.
                if (direction == Direction.Down || direction == Direction.Up) {
                    val anchorYRef = value.topAnchor ?: value.bottomAnchor ?: value.centerYAnchor
                    val sideY = anchorYRef?.side
                    ty = when (sideY) {
                        AnchorSide.TOP -> if (direction == Direction.Down) {
                            parentHeight - marginTop
                        } else {
                            -heightBase - marginTop
                        }
                        AnchorSide.BOTTOM -> if (direction == Direction.Down) {
                            heightBase - marginBottom
                        } else {
                            -parentHeight - marginBottom
                        }
                        AnchorSide.CENTER_VERTICAL -> if (direction == Direction.Down) {
                            (parentHeight + heightBase) / 2f
                        } else {
                            -(parentHeight + heightBase) / 2f
                        }
                        else -> ty
                    }
                }

                AdAnimationValues(
                    alpha = view.alpha,
                    translationX = tx,
                    translationY = ty,
                )
            } else {
                startState(view)
            }
            else -> startState(view)
        }
        return result
    }

    /**
     * Stores the key with value true; appending a key that is already present keeps a single entry
     * for it.
     */
    fun addKey(rolloutAssignment: Int) {
        u0_2.k(!flag)
        (target as SparseBooleanArray).append(rolloutAssignment, true)
    }

    /**
     * Sets flag before returning, so the addKey and build guards now see a built set.
     */
    fun build(): ImmutableKeySet {
        u0_2.k(!flag)
        flag = true
        return ImmutableKeySet(target as SparseBooleanArray)
    }

    /**
     * freeze sets flag; unlock and reset both clear it, with identical effect.
     */
    fun freeze() { flag = true }
    fun unlock() { flag = false }
    fun reset() { flag = false }

    /**
     * Writes the decimal text of the byte, so -5 becomes the two characters "-5"; writeInt,
     * writeLong and writeShort work the same way.
     */
    fun writeByte(b: Byte) {
        (target as CharBuffer).write(b.toString())
    }

    /**
     * For Appear, the event stored for that state picks the phase, and a missing direction
     * defaults to Left. With no event the phase is null, so the view starts from startState. Any
     * state other than Appear or Disappear throws.
     */
    override fun startValues(view: View, state: AdVisibility): AdAnimationValues {
        return when (state) {
            AdVisibility.Appear -> {
                val holder = target as TransitionParams
                val transition = holder.events[state]
                val phase = if (transition != null) transition.phase else null
                val direction = if (transition != null) transition.direction ?: Direction.Left else null
                computeTransition(view, holder.spec, phase, direction)
            }
            AdVisibility.Disappear -> startState(view)
            else -> throw IllegalBranchException(0)
        }
    }

    /**
     * Reserves one slot past the current size before writing there, then advances size.
     */
    fun writeChar(c: Char) {
        val buffer = target as CharBuffer
        buffer.ensureCapacity(buffer.size, 1)
        buffer.chars[buffer.size++] = c
    }

    /**
     * Appear ends at the appearance alpha (1 when unset), offset by the spec's dp offsets in px.
     * Disappear moves toward the opposite() of the event's direction, so leaving mirrors entering.
     */
    override fun endValues(view: View, state: AdVisibility): AdAnimationValues {
        val params = target as TransitionParams
        val spec = params.spec
        return when (state) {
            AdVisibility.Appear -> {
                AdAnimationValues(
                    alpha = params.appearance.alpha ?: 1f,
                    translationX = view.context.dpToPx(spec.offsetX).toFloat(),
                    translationY = view.context.dpToPx(spec.offsetY).toFloat(),
                )
            }
            AdVisibility.Disappear -> {
                val immutable = params.events[state]
                val phase = if (immutable != null) immutable.phase else null
                val direction = if (immutable != null) (immutable.direction ?: Direction.Left).opposite() else null
                computeTransition(view, spec, phase, direction)
            }
            else -> throw IllegalBranchException(0)
        }
    }

    fun writeInt(rolloutId: Int) {
        val buffer = target as CharBuffer
        buffer.write(rolloutId.toString())
    }

    fun writeLong(idx: Long) {
        val buffer = target as CharBuffer
        buffer.write(idx.toString())
    }

    override fun onSuccess() {
        val fragment = target as ChatFragment
        if (!fragment.isAdded) return
        fragment.hostActivity.runOnUiThread(StateUpdateTask(this, 0))
    }

    fun appendRaw(v: String) {
        (target as CharBuffer).write(v)
    }

    fun writeShort(value: Short) {
        val buffer = target as CharBuffer
        buffer.write(value.toString())
    }

    override fun onRetry() {
        val fragment = target as ChatFragment
        if (!fragment.isAdded) return
        fragment.hostActivity.runOnUiThread(StateUpdateTask(this, 2))
    }

    /**
     * Fast path: reserves room for the string plus two quotes, writes the opening quote and copies
     * the string raw. It then scans for any char whose escape code is non-zero. If none is found,
     * the closing quote follows the copy, e.g. ab at size 0 becomes "ab" with size 4.
     */
    fun writeQuotedString(str: String) {
        val buffer = target as CharBuffer
        val needed = str.length + 2
        buffer.ensureCapacity(buffer.size, needed)
        val chars = buffer.chars
        val quotePos = buffer.size
        val start = quotePos + 1
        chars[quotePos] = '"'

        val last = str.length
        str.toCharArray(chars, start, 0, last)
        val end = last + start
        var i = start
        while (i < end) {
            val ch = chars[i]
            val codes = JsonEscapes.escapeCodes
            if (ch.code >= codes.size || codes[ch.code].toInt() == 0) {
                i++
                continue
            }

            // An escape is needed: rewrite the rest of the string from here on.
            var pos = i
            for (idx in i - start until str.length) {
                buffer.ensureCapacity(pos, 2)
                val currentChar = str[idx]
                val escapeCodes = JsonEscapes.escapeCodes
                if (currentChar.code < escapeCodes.size) {
                    val code = escapeCodes[currentChar.code].toInt()
                    if (code != 0) {
                        if (code == 1) {
                            val escaped = JsonEscapes.escapeStrings[currentChar.code]!!
                            buffer.ensureCapacity(pos, escaped.length)
                            escaped.toCharArray(buffer.chars, pos, 0, escaped.length)
                            pos += escaped.length
                            buffer.size = pos
                            continue
                        }
                        val out = buffer.chars
                        out[pos] = '\\'
                        out[pos + 1] = code.toChar()
                        pos += 2
                        buffer.size = pos
                        continue
                    }
                }
                buffer.chars[pos++] = currentChar
            }

            // size is only updated after escapes inside the loop, so it is set here to cover
            // trailing plain chars and the closing quote.
            buffer.ensureCapacity(pos, 1)
            buffer.chars[pos] = '"'
            buffer.size = pos + 1
            return
        }

        chars[end] = '"'
        buffer.size = end + 1
    }

    /**
     * flag marks a task running inline. A call made while one runs, such as a nested call from
     * execute() on the lock-holding thread, or any call with forcePost, is sent to the Handler as
     * message 1 instead of recursing.
     */
    @Synchronized
    fun runOrPost(execution: PendingTask, forcePost: Boolean) {
        if (flag || forcePost) {
            val handler = target as Handler
            val message = handler.obtainMessage(1, execution)
            message.sendToTarget()
        } else {
            flag = true
            execution.execute()
            flag = false
        }
    }

    /**
     * Kind 0 shows "FALL_THROUGH" when flag is set, otherwise the target's text ("null" for no
     * target); other kinds use the default Object text.
     */
    override fun toString(): String {
        return when (kind) {
            0 -> {
                if (flag) "FALL_THROUGH" else target.toString()
            }
            else -> super.toString()
        }
    }

    fun onEnter() {}

    fun onExit() {}

    /**
     * flag means logging is disabled, and the call returns after a log line. Any Throwable from
     * building or sending the record is caught and only logged, so logging failures never reach
     * the caller.
     */
    fun logBillingEvent(record: zzkw) {
        val disabled = flag
        if (disabled) {
            zzc.zzn("BillingLogger", "Skipping logging since initialization failed.")
            return
        }
        try {
            val clientInfo = BillingRecord(record, BillingType.DEFAULT, null)
            (target as AttributionListener).send(clientInfo, com.facebook.appevents.m(10))
        } catch (ex: Throwable) {
            zzc.zzn("BillingLogger", "logging failed.")
        }
    }
}
