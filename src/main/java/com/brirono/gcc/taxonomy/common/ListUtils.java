/*
 * Static helpers over raw lists: splitting out the elements two lists share, merging two lists
 * without repeats, copying an array into a list, and producing sorted distinct strings.
 */
package com.brirono.gcc.taxonomy.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ListUtils
{

	/**
	 * Mutates both inputs: for list1 [a,b,c] and list2 [b,c,d] it returns [b,c], leaving list1 [a]
	 * and list2 [d]. Removal from list1 waits until after the loop, since removing during
	 * iteration would break iter1. Either argument null returns null.
	 */
	public static List removeDuplicates(List list1, List list2)
	{
		List common = null;
		if ( (list1 != null) && (list2 != null) )
		{
			common = new ArrayList();
			Iterator iter1 = list1.iterator();
			while (iter1.hasNext())
			{
				Object obj = iter1.next();
				boolean containsObj = list2.contains(obj);
				if (containsObj)
				{
					common.add(obj);
					list2.remove(obj);
				}
			}
			
			//now remove common from list1 to prevent duplicates
			iter1 = common.iterator();
			while (iter1.hasNext())
			{
				list1.remove(iter1.next());
			}
		}
		return common;
		
	}
	
	/**
	 * Keeps list2's order, then appends list1 elements not yet present: [a,b] with list2 [b,c]
	 * gives [b,c,a]; either null gives an empty list.
	 */
	public static List combine(List list1, List list2)
	{
		List list = new ArrayList();
		if ( (list1 != null) && (list2 != null) )
		{
			list.addAll(list2);
			Iterator iter = list1.iterator();
			while (iter.hasNext())
			{
				Object obj = iter.next();
				boolean containsObj = list.contains(obj);
				if (containsObj) continue;
				list.add(obj);
			}
		}
		return list;
	}	
		
	public static List arrayToList(Object[] strings)
	{
		List myList = null;
		if (strings != null)
		{
			myList = new ArrayList();
			for (int ii=0; ii < strings.length; ii++)
			{
				myList.add(strings[ii]);
			}
		}
		return myList;
	}
  
  public static List alphaStrings(List myStrings) {
    List alphaList = new ArrayList();
    // The TreeSet sorts in natural order and drops repeats; null or empty input returns an empty
    // list.
    if (myStrings != null && myStrings.size() >= 1) {
      Set myAlphaSet = new TreeSet();
      for (Iterator iter = myStrings.iterator(); iter.hasNext();) {
        String myString = (String) iter.next();
        myAlphaSet.add(myString);
      }
      for (Iterator iter = myAlphaSet.iterator(); iter.hasNext();) {
        alphaList.add(iter.next().toString());
      }
    }
    return alphaList;
  }
  
  public static List alphaStrings(String[] myStrings) { 
    return alphaStrings(ListUtils.arrayToList((String[]) myStrings));
  }
	
}
