/*
 * Groups a type parameter with its in and out projection holders.
 */
package peldera

import app.util.DescriptorHolder
import declarations.ClassifierDeclaration

class TypeParameterProjections(val typeParameter: ClassifierDeclaration, val inProjection: DescriptorHolder, val outProjection: DescriptorHolder)
