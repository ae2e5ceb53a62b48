/*
 * Composite that calls the same method on every element of inner, in iteration order, under a
 * required A.a_2 context. a, b and d pass the caller's list through so each element adds to it in
 * place, and c only hands each element the same name and location. e, f and g instead build a
 * fresh list and append what each element returns.
 */
package sc

/**
 * Forwards every call to each inner provider and merges the collected results.
 */
class a_2(
    val inner: jb.w_2
) : e_2 {

    context(A.a_2)
    fun a(
        thisDescriptor: Mb.f_2,
        list: ArrayList<Any>
    ) {
        // Every element shares the caller's list, so entries pile up in inner's order; an empty
        // inner leaves the list untouched.
        for (member in inner) member.a(thisDescriptor, list)
    }

    context(A.a_2)
    fun b(
        thisDescriptor: Mb.f_2,
        name: kc.f_2,
        list: ArrayList<Any>
    ) {
        for (member in inner) member.b(thisDescriptor, name, list)
    }

    context(A.a_2)
    fun c(
        thisDescriptor: Mb.f_2,
        name: kc.f_2,
        location: kb.c_2
    ) {
        for (member in inner) member.c(thisDescriptor, name, location)
    }

    context(A.a_2)
    fun d(
        thisDescriptor: Zb.i,
        name: kc.f_2,
        list: ArrayList<Any>
    ) {
        for (member in inner) member.d(thisDescriptor, name, list)
    }

    context(A.a_2)
    fun e(thisDescriptor: Mb.f_2): ArrayList<Any> {
        val list = ArrayList<Any>()
        // An empty inner yields an empty list, and addAll keeps duplicates returned by different
        // elements.
        for (member in inner) list.addAll(member.e(thisDescriptor))
        return list
    }

    context(A.a_2)
    fun f(thisDescriptor: Mb.f_2): ArrayList<Any> {
        val list = ArrayList<Any>()
        for (member in inner) list.addAll(member.f(thisDescriptor))
        return list
    }

    context(A.a_2)
    fun g(thisDescriptor: Zb.i): ArrayList<Any> {
        val list = ArrayList<Any>()
        for (member in inner) list.addAll(member.g(thisDescriptor))
        return list
    }
}
