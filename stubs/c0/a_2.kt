// Stand-in for a camera registry of library code (renamed): its entries.
package c0

class a_2(@JvmField val c: Map<Any?, Any?>)
