/*
 * Renders an HTML table describing any object by reflection. A header row shows the class name,
 * then one row per public method whose name starts with "get" and takes no arguments, showing its
 * returned value, then one row per public field with its value and type name. Failures of single
 * getters become red rows so the rest of the table still renders; anything failing outside them is
 * rethrown as IllegalStateException.
 */
package com.brirono.gcc.taxonomy.common;

import com.brirono.gcc.taxonomy.util.UtilityObject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Collection of utility routines used in the Taxonomy tool
 */
public class Toolbox
{
	
	public static String inspectGetter(Object component)
		throws IllegalStateException
	{
		try
		{
			// getMethods includes inherited public methods, so getClass also produces a row.
			Method[] methods = component.getClass().getMethods();
			StringBuffer textBuffer = new StringBuffer();
			for (int i=0; i < methods.length; i++)
			{
				String methodName = methods[i].getName();
				if (methodName.startsWith("get"))
				{
					try
					{
						String strVal = "";
						// Getters needing arguments are skipped without a row.
						if (methods[i].getParameterTypes().length == 0)
						{
							// A null argument array invokes the method with no arguments.
							Object result = methods[i].invoke(component, null);
							strVal = UtilityObject.toStringValue(result);
							textBuffer.append("<tr>");
							textBuffer.append("<td class=\"vign-formText\">"+methodName+"</td>");
							textBuffer.append("<td class=\"vign-formText\">"+strVal+"</td>");
							textBuffer.append("</tr>");
						}
					}
					catch (InvocationTargetException invoke)
					{
						invoke.printStackTrace();
						// The exception thrown inside the getter is unwrapped so its own class and
						// message appear in the row.
						Throwable e = invoke.getTargetException();
						String className = e.getClass().getName();
						String strVal = "Bad Invokation for method "+methodName+
												": <i>"+className+"</i> "+e.getMessage();
						textBuffer.append("<tr>");
						textBuffer.append("<td class=\"vign-formText\">"+methodName+"</td>");
						textBuffer.append("<td class=\"vign-formText\"><font color=red>"+strVal+"</font></td>");
						textBuffer.append("</tr>");
					}
					catch (IllegalArgumentException iae)
					{
						//does not count as fatal event
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						textBuffer.append("<tr>");
						textBuffer.append("<td class=\"vign-formText\">"+methodName+"</td>");
						textBuffer.append("<td class=\"vign-formText\"><font color=red><i>"+ex.getClass().getName()+
												"</i>: "+ex.getMessage()+"</font></td>");
						textBuffer.append("</tr>");
						
					}
				}
			}
			// Only public fields are listed; each row has the value and, below it, the field's
			// type name.
			Field[] fields = component.getClass().getFields();
			for (int i=0; i < fields.length; i++)
			{
				String fieldName = fields[i].getName();	
				String type = fields[i].getType().getName();			
				
				textBuffer.append("<tr>");
				textBuffer.append("<td class=\"vign-formText\">"+fieldName+"</td>");

				try
				{
					Object val = fields[i].get(component);
					String strVal = "";
					if (val == null)
					{
						// Null field values show as a red, escaped <<null>> marker.
						strVal = "<font color=red><i>&lt;&lt;null&gt;&gt;</i></font>";
					}
					else
					{
						strVal = val.toString();
					}
					textBuffer.append("<td class=\"vign-formText\">"+strVal+
									"<br/><i>"+type+"</i>"+
									"</td>");
				}
				catch (Exception ex)
				{
					textBuffer.append("<td class=\"vign-formText\"><font color=red><i>"+ex.getClass().getName()+
										"</i>: "+ex.getMessage()+"</font></td>");
				}
				textBuffer.append("</tr>");
			}
			
			StringBuffer result = new StringBuffer();
			result.append("<table cellspacing=1 cellpadding=1 border=1>");
			result.append("<tr><td colspan=\"2\" class=\"vign-formText\"><i><span class=\"vign-formElementLabelRequired\">"+
						  component.getClass().getName()+
						  "</span>"
						  +"</i></td></tr>");
						  
			result.append(textBuffer);
			result.append("</table>");
			return result.toString();
		}
		catch (Exception ex)
		{
			// E.g. a null component fails at getClass and surfaces here as IllegalStateException.
			ex.printStackTrace();
			throw new IllegalStateException(ex.getMessage());
		}
	}
	
}
