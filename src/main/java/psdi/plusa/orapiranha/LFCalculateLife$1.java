/*
 * Declares an empty package-private class with no fields or methods.
 */
package psdi.plusa.orapiranha;

class LFCalculateLife$1 {}
