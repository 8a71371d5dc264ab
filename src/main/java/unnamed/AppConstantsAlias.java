/*
 * Extends AppConstants and adds nothing, so it exposes exactly those constants.
 */
package unnamed;

public abstract interface AppConstantsAlias extends AppConstants
{
	//Empty
}
