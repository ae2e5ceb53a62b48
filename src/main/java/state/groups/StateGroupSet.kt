/*
 * Tracks enabled state groups changed by rule strings: "&name" adds a group and "!name" removes
 * one, while "default" always counts as enabled and is never removed. Rules with other prefixes
 * are ignored, and both methods lock on the set.
 */
package state.groups

class StateGroupSet(initialGroups: ArrayList<String>) {
    private val groups: HashSet<String> = HashSet(initialGroups)

    fun applyRule(rule: String) = synchronized(groups) {
        if (rule.startsWith("&")) {
            val group: String = rule.substring(1)
            if (!groups.contains(group)) {
                groups.add(group)
            }
        } else if (rule.startsWith("!")) {
            val group: String = rule.substring(1)
            if (group != "default") {
                groups.remove(group)
            }
        }
    }

    fun isEnabled(stateGroup: String): Boolean {
        // Reads lock on the set, as applyRule's writes do.
        return synchronized(groups) {
            stateGroup == "default" || groups.contains(stateGroup)
        }
    }
}
