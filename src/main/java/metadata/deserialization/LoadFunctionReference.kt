/*
 * Represents MetadataDeserializer.loadFunction as a function reference: the overrides supply the
 * name, owning class and JVM signature that reflection reads, and invoke passes the deserializer
 * and proto on to loadFunction.
 */
package metadata.deserialization

import deserialization.MetadataDeserializer
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import proto.FunctionProto

class LoadFunctionReference(
    arity: Int,
) : FunctionReference(arity), (MetadataDeserializer, FunctionProto) -> Any? {

    override fun getName() = "loadFunction"

    override fun getOwner() = Reflection.getOrCreateKotlinClass(MetadataDeserializer::class.java)

    override fun getSignature() =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)" +
            "Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    override fun invoke(p1: MetadataDeserializer, p2: FunctionProto): Any? {
        return p1.loadFunction(p2)
    }

    companion object {
        /**
         * Shared instance; its arity of 2 counts the receiver deserializer and the proto argument.
         */
        @JvmField
        val INSTANCE = LoadFunctionReference(2)
    }
}
