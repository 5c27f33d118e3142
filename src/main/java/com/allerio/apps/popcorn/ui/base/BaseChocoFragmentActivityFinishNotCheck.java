/*
 * Empty abstract subclass of BaseChocoFragmentActivity that adds no members or behavior.
 */
package com.allerio.apps.popcorn.ui.base;

public abstract class BaseChocoFragmentActivityFinishNotCheck extends BaseChocoFragmentActivity {

}
