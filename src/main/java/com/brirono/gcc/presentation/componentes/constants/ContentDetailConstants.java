/*
 * Declares an empty interface; implementing it adds no constants or methods.
 */
package com.brirono.gcc.presentation.componentes.constants;

public interface ContentDetailConstants{
	
}
