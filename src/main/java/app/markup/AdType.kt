/*
 * Builds an object node from a flat stream of elements that alternate key, value, key, value. Each
 * key must be a primitive, and its content becomes the entry's name; the key parameter of
 * putElement is ignored.
 */
package app.markup

import app.tree.TreeArray
import app.tree.TreeArraySerializer
import app.tree.TreeElement
import app.tree.TreeFormat
import app.tree.TreeObject
import app.tree.TreeObjectSerializer
import app.tree.TreePrimitive

// Receives keys and values in turn and collects them into an object node.
class AdType(
    format: TreeFormat,
    nodeConsumer: (TreeElement) -> Unit,
    variant: Int
) : ScriptInfo(format, nodeConsumer, variant) {
    lateinit var tag: String
    /**
     * Starts as true so the first element is read as a key, and flipping after every element keeps
     * the pairs aligned.
     */
    var expectingKey = true

    override fun currentElement(): TreeElement = TreeObject(entries)

    override fun putElement(element: TreeElement, key: String) {
        if (expectingKey) {
            // An object or array key fails at once with the descriptor of that kind.
            tag = when (element) {
                is TreePrimitive -> element.content
                is TreeObject -> throw EncodingErrors.invalidKeyKind(TreeObjectSerializer.descriptor)
                is TreeArray -> throw EncodingErrors.invalidKeyKind(TreeArraySerializer.descriptor)
            }
            expectingKey = false
        } else {
            entries[tag] = element
            expectingKey = true
        }
    }
}
