/*
 * Builds JVM descriptors and signatures from Kotlin reflection descriptors and creates invoke
 * descriptors for function classes. computeJvmDescriptor maps the receiver, parameter and return
 * types through mapToJvmType, and computeJvmSignature pairs that result with the owning class for
 * simple member functions. copyValueParameters rebuilds parameters for a new owner with new types.
 * createFunctionInvokeDescriptor derives invoke's parameters and return type from the type
 * parameters of a function class. findOuterClassDescriptor climbs the superclass chain to a Java
 * static scope.
 */
package app.theme3

// Moved out of ThemeUtils.kt unchanged: a copy of kotlin-reflect's signature mapping (methodSignatureMapping.kt,
// FunctionInvokeDescriptor), which calls members that kotlin-reflect keeps private or internal. Nothing calls it.

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames.FqNames
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import com.bumptech.glide.mapType
import jvm.JvmTypeFactoryImpl
import jvm.TypeMappingConfigurationImpl
import jvm.TypeMappingMode
import utils.DO_NOTHING_3
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor.Kind
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.module
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassDescriptor
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionInvokeDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.PropertyGetterDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.impl.SimpleFunctionDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ValueParameterDescriptorImpl
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType
import kotlin.reflect.jvm.internal.impl.load.kotlin.SignatureBuildingComponents
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaStaticClassScope
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeUtils
import kotlin.reflect.jvm.internal.impl.types.Variance

/**
 * Maps one Kotlin type with the default mapping mode; the descriptor builders append the resulting
 * JvmType as text.
 */
fun KotlinType.mapToJvmType(): JvmType {
    return mapType(this, JvmTypeFactoryImpl, TypeMappingMode.DEFAULT, TypeMappingConfigurationImpl, DO_NOTHING_3)
}

// Bit 0 of flags appends the return type, bit 1 prepends the name.
fun FunctionDescriptor.computeJvmDescriptor(flags: Int): String {
    // For example, flags 1 gives the parameter list and return type with no name, flags 2 gives
    // the name and parameter list, and flags 0 gives only the parenthesized parameters.
    val withReturnType = (flags and 1) != 0
    val withName = (flags and 2) != 0
    val builder = StringBuilder()
    if (withName) {
        // Constructors are always named <init> and always return "V".
        val name = if (this is ConstructorDescriptor) "<init>" else this.name.asString()
        builder.append(name)
    }
    builder.append("(")
    // The extension receiver is written first, as the leading JVM parameter, ahead of the declared
    // value parameters.
    val receiver = extensionReceiverParameter
    if (receiver != null) {
        builder.append(receiver.type.mapToJvmType())
    }
    for (parameter in valueParameters) {
        builder.append(parameter.type.mapToJvmType())
    }
    builder.append(")")
    if (withReturnType) {
        if (this is ConstructorDescriptor) {
            builder.append("V")
        } else {
            // The !! assertion means a function whose return type is not yet resolved throws here
            // instead of producing a descriptor.
            val type = returnType!!
            // A non-nullable Unit return maps to "V", except for property getters. Those, like
            // nullable Unit, go through the type mapper.
            if (KotlinBuiltIns.isConstructedFromGivenClass(type, FqNames.unit) &&
                !TypeUtils.isNullableType(type) && this !is PropertyGetterDescriptorImpl
            ) {
                builder.append("V")
            } else {
                builder.append(type.mapToJvmType())
            }
        }
    }
    return builder.toString()
}

fun CallableDescriptor.computeJvmSignature(): String? {
    if (DescriptorUtils.isLocal(this)) {
        return null
    }
    // Local declarations, members outside a class and classes with special names have no signature
    // and yield null.
    val classDescriptor = containingDeclaration as? ClassDescriptor ?: return null
    if (classDescriptor.name.isSpecial) {
        return null
    }
    // The original descriptor is used so that substituted copies map to the same signature. Flags
    // 3 request both name and return type.
    val function = original as? SimpleFunctionDescriptorImpl ?: return null
    return SignatureBuildingComponents.signature(classDescriptor, function.computeJvmDescriptor(3))
}

/**
 * Builds replacement value parameters owned by newOwner, one for each pair of new type and old
 * parameter, in the order of the old collection.
 */
fun copyValueParameters(
    newTypes: List<KotlinType>,
    oldValueParameters: Collection<ValueParameterDescriptorImpl>,
    newOwner: FunctionDescriptor
): ArrayList<ValueParameterDescriptorImpl> {
    newTypes.size
    oldValueParameters.size

    // zip stops at the shorter list, so surplus types or parameters are dropped.
    val pairs = newTypes.zip(oldValueParameters)
    val result = ArrayList<ValueParameterDescriptorImpl>(pairs.size)
    for ((newType, oldParameter) in pairs) {
        // The vararg element type is recomputed from the new array type. Index, name and flags are
        // kept from the old parameter.
        val varargElementType =
            if (oldParameter.varargElementType != null) newOwner.module.builtIns.getArrayElementType(newType) else null
        // The null second argument gives each new parameter no original descriptor, and every
        // other attribute except type and vararg element type is taken from the old parameter.
        result.add(
            ValueParameterDescriptorImpl(
                newOwner,
                null,
                oldParameter.index,
                oldParameter.annotations,
                oldParameter.name,
                newType,
                oldParameter.declaresDefaultValue(),
                oldParameter.isCrossinline,
                oldParameter.isNoinline,
                varargElementType,
                oldParameter.source
            )
        )
    }

    return result
}

/**
 * Creates the abstract invoke member of a function class. For example, for type parameters P1 and
 * P2 declared in and R declared out, invoke gets the parameters p1 and p2 and returns R.
 */
fun createFunctionInvokeDescriptor(
    functionClass: FunctionClassDescriptor,
    isRestrictSuspensionReceiver: Boolean
): FunctionInvokeDescriptor {
    // A null original and Kind.DECLARATION make invoke a member declared on the function class
    // itself.
    val descriptor = FunctionInvokeDescriptor(functionClass, null, Kind.DECLARATION, isRestrictSuspensionReceiver)
    val thisReceiver = functionClass.thisAsReceiverParameter
    val empty = emptyList<Nothing>()
    val parameters = functionClass.declaredTypeParameters

    // leading "in" type parameters become the value parameters
    val inParameters = ArrayList<TypeParameterDescriptor>()
    // Only the leading IN-variance parameters become value parameters. The first parameter of any
    // other variance ends the run.
    for (parameter in parameters) {
        if (parameter.variance != Variance.IN_VARIANCE) {
            break
        }
        inParameters.add(parameter)
    }

    val result = ArrayList<ValueParameterDescriptorImpl>(inParameters.size)
    // The position within the leading run becomes the parameter index, so the parameters follow
    // the order of the type parameters.
    for ((index, typeParameter) in inParameters.withIndex()) {
        val name = typeParameter.name.asString()
        // "T" becomes "instance" and "E" becomes "receiver". Other names are lowercased, so "P1"
        // becomes "p1".
        val purged_name = when (name) {
            "T" -> "instance"
            "E" -> "receiver"
            else -> name.lowercase()
        }

        result.add(
            ValueParameterDescriptorImpl(
                descriptor,
                null,
                index,
                Annotations.EMPTY,
                Name.identifier(purged_name),
                typeParameter.defaultType,
                false,
                false,
                false,
                null,
                SourceElement.NO_SOURCE
            )
        )
    }

    // Invoke has no extension receiver and uses the class as its dispatch receiver. Its return
    // type is the last type parameter, so a class with no type parameters makes last() throw
    // NoSuchElementException.
    descriptor.initialize(
        null,
        thisReceiver,
        empty,
        empty,
        result,
        parameters.last().defaultType,
        Modality.ABSTRACT,
        DescriptorVisibilities.PUBLIC
    )
    // Sets the flag for synthesized parameter names, which matches the names built above from the
    // type parameters.
    descriptor.hasSynthesizedParameterNames = true

    return descriptor
}

/**
 * Interfaces among the supertypes are skipped, so only the superclass chain is searched. A class
 * whose supertypes are only Any or interfaces yields null.
 */
fun ClassDescriptor.findOuterClassDescriptor(): LazyJavaStaticClassScope? {
    var superClass: ClassDescriptor? = null
    val iter = defaultType.constructor.supertypes.iterator()

    while (iter.hasNext()) {
        val supertype = iter.next()

        // The search skips Any, takes the first class or enum supertype, and recurses upward until
        // a LazyJavaStaticClassScope is found. Otherwise it returns null.
        if (!KotlinBuiltIns.isAnyOrNullableAny(supertype)) {
            val classifier = supertype.constructor.declarationDescriptor
            if (DescriptorUtils.isKind(classifier, ClassKind.CLASS) ||
                DescriptorUtils.isKind(classifier, ClassKind.ENUM_CLASS)
            ) {
                superClass = classifier as ClassDescriptor
                break
            }
        }
    }

    if (superClass == null) {
        return null
    }

    val staticScope = superClass.staticScope
    // Recursion stops at the top of the chain, where no class or enum supertype remains and
    // superClass stays null.
    return (staticScope as? LazyJavaStaticClassScope) ?: superClass.findOuterClassDescriptor()
}
