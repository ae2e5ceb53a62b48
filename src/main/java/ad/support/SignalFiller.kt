/*
 * Runs one deferred job chosen by caseIndex, reading three untyped arguments through casts, so a
 * wrong argument type throws ClassCastException. Cases 0, 3 and 5 set encoded fields on a
 * MaskedSignals.Builder. Case 4 fills a Device builder, case 1 finds a Java generic supertype by
 * reflection, case 2 builds a ChatFlow, and any other index parses a stream. Builder jobs return
 * Unit.
 */
package ad.support

import android.location.Location
import app.ads.ui.ContextFactory
import app.bytes.floatToBytes
import app.bytes.intToBytes
import app.bytes.longToBytes
import app.bytes.stringToBytes
import app.chat.ChatComponent
import app.chat.ChatTask
import app.chatflow.ChatFlow
import app.component.AppComponent
import app.config.ChatConfig
import app.deps.ChatDeps
import app.descriptors.ClassDescriptor
import app.parser.ParserContext
import app.parsing.ParseContext
import app.proto.ProtoParser
import app.reflection.ClassRef
import app.reflection.TypeRef
import app.reflection.UnsupportedTypeException
import app.reflection.javaClassOf
import app.util.DescriptorHolder
import app.values.toStringValue
import com.explorestack.protobuf.adcom.Context
import io.bidmachine.BidMachineCore
import io.bidmachine.DeviceInfo
import io.bidmachine.UserAgentManager
import io.bidmachine.protobuf.sdk.MaskedSignals
import java.io.ByteArrayInputStream

class SignalFiller(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val caseIndex: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                // A null location skips all four fields, so none is set on its own.
                val location = (first as ContextFactory).invoke() as Location?
                if (location != null) {
                    val target = second as MaskedSignals.Builder
                    val encoder = third as SignalEncoder

                    // Values are narrowed before encoding: coordinates go from Double to Float,
                    // and accuracy goes to Int, which drops the fraction (12.7 becomes 12).
                    target.setDeviceLat(encoder.encode(location.latitude.toFloat().floatToBytes()).toStringValue())
                    target.setDeviceLon(encoder.encode(location.longitude.toFloat().floatToBytes()).toStringValue())
                    target.setAccuracy(encoder.encode(location.accuracy.toInt().intToBytes()).toStringValue())
                    target.setLastfix(encoder.encode(location.time.longToBytes()).toStringValue())
                }
                return Unit
            }
            1 -> {
                val kFunction = first as DescriptorHolder
                val target = second as TypeRef
                val typeRef = third as ClassRef

                val superDescriptor = kFunction.typeConstructor().declaration()
                if (superDescriptor !is ClassDescriptor) {
                    throw UnsupportedTypeException("Supertype not a class: $superDescriptor")
                }

                val superCls = javaClassOf(superDescriptor) ?: throw UnsupportedTypeException(
                    "Unsupported superclass of $target: $superDescriptor",
                )
                // A direct superclass match yields genericSuperclass. Otherwise, the index in
                // interfaces matches the same position in genericInterfaces, since both follow
                // declaration order.
                val supertype = if (typeRef.jClass.superclass == superCls) {
                    typeRef.jClass.genericSuperclass
                } else {
                    // Only directly declared interfaces are searched, so a supertype inherited
                    // through a parent gives -1 and throws.
                    val index = typeRef.jClass.interfaces.indexOf(superCls)
                    if (index < 0) {
                        throw UnsupportedTypeException(
                            "No superclass of $target in Java reflection for $superDescriptor",
                        )
                    }
                    typeRef.jClass.genericInterfaces[index]
                }
                return supertype
            }
            2 -> {
                first as ChatComponent
                // The flow runs on the runner of the scope owner, which must be an AppComponent.
                val task = ChatTask(first, second as ChatConfig, third as ChatDeps)
                return ChatFlow(
                    ((first.scope.owner as AppComponent).runner),
                    task,
                )
            }
            3 -> {
                val core = first as BidMachineCore
                val target = second as MaskedSignals.Builder
                val encoder = third as SignalEncoder

                // A null or blank ifv, such as "  ", leaves the field unset.
                val ifv = core.ifvHolder.value as String?
                ifv?.let { value ->
                    if (!value.isBlank()) {
                        target.setIfv(encoder.encode(value.stringToBytes()).toStringValue())
                    }
                }
                return Unit
            }
            4 -> {
                val target = first as Context.Device.Builder
                val deviceInfo = second as DeviceInfo

                target.setPxratio(deviceInfo.screenDensity)
                target.setPpi(deviceInfo.screenDpi)
                target.setModel(deviceInfo.model)
                deviceInfo.hwv?.let(target::setHwv)
                // android.content.Context is fully qualified because the imported Context is the
                // protobuf adcom type.
                UserAgentManager.getUserAgent(third as android.content.Context)?.let { userAgent ->
                    if (!userAgent.isBlank()) {
                        target.setUa(userAgent)
                    }
                }
                return Unit
            }
            5 -> {
                val deviceInfo = first as DeviceInfo
                val target = second as MaskedSignals.Builder
                val encoder = third as SignalEncoder

                // MCC/MNC and carrier are checked separately, so one may be set while the other is
                // skipped.
                deviceInfo.phoneMCCMNC?.let { value ->
                    if (!value.isBlank()) {
                        target.setMccmnc(encoder.encode(value.stringToBytes()).toStringValue())
                    }
                }
                deviceInfo.phoneCarrier?.let { value ->
                    if (!value.isBlank()) {
                        target.setCarrier(encoder.encode(value.stringToBytes()).toStringValue())
                    }
                }
                return Unit
            }
            else -> {
                // Parser options come from the ParseContext settings, which must be a
                // ParserContext.
                val delegate = ((third as ParseContext).components.settings)
                val options = (delegate as ParserContext).options
                return (first as ProtoParser).parse(second as ByteArrayInputStream, options)
            }
        }
    }
}
