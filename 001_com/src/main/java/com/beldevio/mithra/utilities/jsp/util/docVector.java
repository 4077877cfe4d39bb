package com.beldevio.mithra.utilities.jsp.util;

import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.utilities.jsp.docObjectIntf;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * docVector represents a vector of docObjectIntf objects. This class
 * is a wrapper around a Vector object and thus is not fool proof.
 * Getting objects out of this class can potentially cause a
 * <code>ClassCastException</code>.
 */
public class docVector extends mthObject implements docObjectIntf
{
    /**
     * All elements live in this Vector. Each of its calls locks the Vector itself, while the
     * synchronized methods here lock this docVector, so the unsynchronized methods can run between
     * the steps of addAll or removeAll.
     */
    Vector eleVtr = new Vector();
    /**
     * Constructs an empty docVector.
     */
    public docVector() {}
    /**
     * Inserts the specified element at the specified position.
     * @param index The index at which the specified element is to be inserted.
     * @param element The element to be inserted.
     */
    public void add(int index,docObjectIntf element)
    {
        // This method does not lock this docVector. The index must be from 0 to elementSize(), or
        // Vector throws ArrayIndexOutOfBoundsException.
        eleVtr.add(index,element);
    }
    /**
     * Appends the specified element to the end of this docVector.
     * @param o Element to be appended to this docVector.
     * @return <tt>true</tt> (as per the general contract of
     *              Collection.add).
     */
    synchronized public boolean add(docObjectIntf o)
    {
        return eleVtr.add(o);
    }
    /**
     * Inserts all of the docObjectIntf elements in the specified Collection
     * into this docVector, starting at the specified position. Other
     * elements are skipped.
     * @param index Index at which to insert first element
     *              from the specified collection.
     * @param c Elements to be inserted into this docVector.
     * @return always <tt>true</tt>.
     */
    synchronized public boolean addAll(int index,Collection c)
    {
        boolean flag = true;
        // toArray reads c once, so c is not iterated while elements are being inserted.
        Object[] objs = c.toArray();
        // Walking backwards and inserting each element at the same index keeps the collection's
        // order: [a, b] at 0 into [x] gives [b, x], then [a, b, x].
        for (int i=objs.length-1;i >=0 ; i--)
        {
            // Elements that are not docObjectIntf, null included, are skipped without error.
            if (objs[i] instanceof docObjectIntf)
            {
                // If index is out of range, the first insert throws and nothing from c is added.
                eleVtr.add(index,objs[i]);
            }
        }
        // flag is never changed, so true comes back even when nothing was inserted.
        return flag;
    }
    /**
     * Appends all of the docObjectIntf elements in the specified Collection
     * to the end of this docVector, in the order that they are returned by
     * the specified Collection's Iterator. Other elements are skipped.
     * @param c Elements to be inserted into this docVector.
     * @return always <tt>false</tt>.
     */
    synchronized public boolean addAll(Collection c)
    {
        Object[] objs = c.toArray();
        boolean flag = false;
        for (int i=0;i< objs.length ; i++)
        {
            // Vector.add always returns true, so the break is never reached: every docObjectIntf
            // element is appended in order, and the others, null included, are skipped.
            if (!(objs[i] instanceof docObjectIntf) ||
               false != eleVtr.add(objs[i]))
            {
                continue;
            }
            else
            {
                break;
            }
        }
        // flag stays false, so the result never tells whether anything was added.
        return flag;
    }
    /**
     *  Adds the specified component to the end of this vector,
     *  increasing its size by one.
     *
     * @param obj the component to be added
     */
    synchronized public void addElement(docObjectIntf obj)
    {
        eleVtr.addElement(obj);
    }
    /**
     * Removes all of the elements from this docVector.
     * docVector will be empty after this call returns.
     */
    public void clear()
    {
        eleVtr.clear();
    }

    /**
     * Tests if the specified object is a component in this vector.
     *
     * @param elem an object
     * @return    <code>true</code> if and only if the specified object
     * is the same as a component in this vector,
     * <code>false</code> otherwise.
     */
    public boolean contains(docObjectIntf elem)
    {
        return eleVtr.contains(elem);
    }
    /**
     * Returns true if this docVector contains all of the elements in the
     * specified Collection.
     * @param c a collection whose elements will be tested for containment
     *          in this docVector
     * @return <tt>true</tt> if this docVector contains all of the elements in
     * the specified Collection.
     */
    synchronized public boolean containsAll(Collection c)
    {
        return eleVtr.containsAll(c);
    }
    /**
     *  Returns the component at the specified index.
     *
     * <b>Note:</b> With the corresponding <code>insertElementAt</code>
     * the vector begins at zero.
     *
     * @param      index   an index into this vector.
     * @return     the component at the specified index.
     * @exception  ArrayIndexOutOfBoundsException  if the <tt>index</tt>
     *               is negative or not less than the current size of this
     *               vector.
     */
    synchronized public docObjectIntf elementAt(int index)
    {
        return (docObjectIntf)eleVtr.elementAt(index);
    }
    /**
     *  Returns the number of components in this vector.
     *  Note that this method does not return the total number of components
     *  that this vector can hold before it is forced to allocate more space.
     *
     * @return the number of components in this vector.
     */
    synchronized public int elementSize()
    {
        return eleVtr.size();
    }
    /**
     *  Returns an enumeration of the components of this vector.
     *
     *
     * @return  an enumeration of the components of this vector.
     */
    public Enumeration elements()
    {
        // The Enumeration reads eleVtr live and takes no lock on this docVector, so changes made
        // while enumerating show through.
        return eleVtr.elements();
    }
    /**
     *  Returns the first component of this vector (the item at index
     *  zero).
     *
     * @return     the first component of this vector (the item
     *            at index zero).
     */
    synchronized public docObjectIntf firstElement()
    {
        // Throws NoSuchElementException when the vector is empty.
        return (docObjectIntf)eleVtr.firstElement();
    }
    /**
     * Returns the element at the specified position in this docVector.
     * @param index index of element to return.
     * @return the element at the specified position in this docVector.
     * @throws IndexOutOfBoundsException index is out of range (index
     * &lt; 0 || index &gt;= elementSize()).
     */
    synchronized public docObjectIntf get(int index)
    {
        return (docObjectIntf)eleVtr.get(index);
    }
    /**
     * Searches for the first occurence of the given argument, beginning
     * the search at index, and testing for equality using the equals
     * method.
     * @param elem an object.
     * @param index the non-negative index to start searching from.
     * @return the index of the first occurrence of the object argument in
     * this vector at position <tt>index</tt> or later in the vector;
     * returns <tt>-1</tt> if the object is not found.
     * @see     java.lang.Object#equals(java.lang.Object)
     */
    synchronized public int indexOf(docObjectIntf elem, int index)
    {
        // An index at or past elementSize() gives -1; a negative index makes Vector throw
        // ArrayIndexOutOfBoundsException.
        return eleVtr.indexOf(elem,index);
    }
    /**
     *  Searches for the first occurence of the given argument, testing
     * for equality using the equals method.
     *
     * @param elem an object.
     * @return     the index of the first occurrence of the object argument in
     *             this vector; returns <code>-1</code> if the object is not found.
     * @see     java.lang.Object#equals(java.lang.Object)
     */
    public int indexOf(docObjectIntf elem)
    {
        return eleVtr.indexOf(elem);
    }
    /**
     *  Inserts the specified object as a component in this vector at the
     *  specified <code>index</code>.
     *
     * @param      obj     the component to insert.
     * @param      index   where to insert the new component.
     * @exception  ArrayIndexOutOfBoundsException  if the index was invalid.
     */
    synchronized public void insertElementAt(docObjectIntf obj, int index)
    {
        eleVtr.insertElementAt(obj,index);
    }
    /**
     * Tests if this vector has no components.
     *
     * @return  <code>true</code> if this vector has no components;
     *          <code>false</code> otherwise.
     */
    synchronized public boolean isEmpty()
    {
        return eleVtr.isEmpty();
    }
    /**
     *  Returns the last component of the vector.
     *
     * @return lastElement the last component of the vector.
     * This method throws a NoSuchElementException if the vector is empty.
     */
    synchronized public docObjectIntf lastElement()
    {
        return (docObjectIntf)eleVtr.lastElement();
    }
    /**
     * Searches backwards for the specified object, starting from the
     * specified index, and returns an index to it.
     * @param elem the desired element.
     * @param index the index to start searching from.
     * @return the index of the last occurrence of the specified object in
     * this vector at position <tt>index</tt> or before in the vector;
     * -1 if the object is not found.
     */
    synchronized public int lastIndexOf(docObjectIntf elem, int index)
    {
        // index must be below elementSize(), else Vector throws IndexOutOfBoundsException; a
        // negative index gives -1.
        return eleVtr.lastIndexOf(elem,index);
    }
    /**
     * Searches backwards for the specified object and returns an index to it.
     * @param elem the desired element.
     * @return the index of the last occurrence of the specified object in
     * this vector; -1 if the object is not found.
     */
    synchronized public int lastIndexOf(docObjectIntf elem)
    {
        return eleVtr.lastIndexOf(elem);
    }
    /**
     * Removes the element at the specified position in this docVector.
     * shifts any subsequent elements to the left (subtracts one from their
     * indices).  Returns the element that was removed from the docVector.
     *
     * @param index the index of the element to removed.
     * @return element the element previously at the specified position.
     */
    synchronized public docObjectIntf remove(int index)
    {
        return (docObjectIntf)eleVtr.remove(index);
    }
    /**
     * Remove the first occurrence of the argument out
     * of this plain list, using the equals method.
     *
     * @param o the element to be removed.
     * @return <code>true</code> if the object was removed;
     *         <code>false</code> otherwise.
     */
    public boolean remove(docObjectIntf o)
    {
        return eleVtr.remove(o);
    }
    /**
     * Removes from this docVector the docObjectIntf elements of the
     * specified Collection, stopping at the first one that is not found.
     * @param c Elements to be removed from this docVector.
     * @return always <tt>false</tt>.
     */
    synchronized public boolean removeAll(Collection c)
    {
        Object[] objs = c.toArray();
        boolean flag = false;
        for (int i=0; i < objs.length; i++)
        {
            // Removal stops at the first docObjectIntf element that is not found. Elements removed
            // before it stay removed, and only the first occurrence of each is removed.
            if (!(objs[i] instanceof docObjectIntf) ||
               false != eleVtr.remove(objs[i]))
            {
                continue;
            }
            else
            {
                break;
            }
        }
        // flag is never set, so false comes back whether or not anything was removed.
        return flag;
    }
    /**
     *  Removes all components from this vector and sets its size to zero.
     */
    synchronized public void removeAllElements()
    {
        eleVtr.removeAllElements();
    }
    /**
     *  Removes the first occurrence of the argument out
     * of this plain list, using the equals method.
     * @param obj The element to be removed.
     * @return <code>true</code> if the argument was a component of this
     *              list; <code>false</code> otherwise.
     */
    synchronized public boolean removeElement(docObjectIntf obj)
    {
        return eleVtr.removeElement(obj);
    }
    /**
     *  Deletes the component at the specified index.
     *  <blockquote>
     * Each component in this vector with an index greater than or equal to
     * the specified index is shifted downward to have an index one smaller
     * than the value it had previously.
     * </blockquote>
     *  <b>Note:</b> With the corresponding <code>insertElementAt</code>
     * the vector begins at zero.
     *
     *
     * @param      index   the index of the object to remove.
     * @exception  ArrayIndexOutOfBoundsException  if the <code>index</code>
     *             was invalid.
     */
    synchronized public void removeElementAt(int index)
    {
        eleVtr.removeElementAt(index);
    }
    /**
     * Replaces the element at the specified position in this docVector with the
     * specified element.
     * @param index index of element to replace.
     * @param element element to be stored at the specified position.
     * @return the element previously at the specified position.
     * @throws IndexOutOfBoundsException index out of range
     * (index &lt; 0 || index &gt;= elementSize()).
     */
    synchronized public docObjectIntf set(int index, docObjectIntf element)
    {
        return (docObjectIntf)eleVtr.set(index,element);
    }
    /**
     *  Sets the component at the specified <code>index</code> of this
     * vector to be the specified object.
     *
     * @param obj what the component is to be set to.
     * @param      index   the specified index.
     * @exception  ArrayIndexOutOfBoundsException  if the index was invalid.
     * @see        #elementAt
     */
    synchronized public void setElementAt(docObjectIntf obj, int index)
    {
        eleVtr.setElementAt(obj,index);
    }
    /**
     *  Returns an array containing all of the elements in this vector
     * in the correct order.
     *
     * @param arr an array of size 0 of the appropriate type.
     * @return     an array containing all the items in this vector
     *             in the correct order.
     */
    synchronized public docObjectIntf[] toArray(docObjectIntf[] arr)
    {
        // Vector fills arr if it is large enough, else it allocates an array of arr's runtime
        // type; a null arr throws NullPointerException.
        Object[] objs = eleVtr.toArray(arr);
        // The copy has the length of objs, so a larger arr gives a result of arr's length, with
        // null at index elementSize().
        docObjectIntf[] dobjs = new docObjectIntf[objs.length];
        System.arraycopy(objs,0,dobjs,0,dobjs.length);
        return dobjs;
    }
    /**
     * Returns an array containing all of the elements in this vector
     * in the correct order.
     * @return an array containing all of the elements in this vector
     * in the correct order.
     */
    synchronized public docObjectIntf[] toArray()
    {
        Object[] objs = eleVtr.toArray();
        docObjectIntf[] dobjs = new docObjectIntf[objs.length];
        // arraycopy checks each element's type, so one that is not a docObjectIntf throws
        // ArrayStoreException and no array is returned.
        System.arraycopy(objs,0,dobjs,0,dobjs.length);
        return dobjs;
    }
    /**
     * toString converts the contents of this object to
     * a nice to read string, one element per line. NOTE: this
     * method may be inefficient, depending on the size of the
     * data stored in this vector.
     *
     * @return A human readable string containing the
     * contents of the vector.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Each element is followed by "\n"; an empty vector gives "", and a null element throws
        // NullPointerException.
        for (int i=0; i < elementSize(); i ++)
        {
            sb.append(get(i).toString() + "\n");
        }
        return sb.toString();
    }
}
