/*
 * A collection of Item values that can also be read by position through get(index).
 */
package unnamed

interface ItemList : Collection<Item> , ReadOnlyList{
    fun get(index : Int) : Item
}
