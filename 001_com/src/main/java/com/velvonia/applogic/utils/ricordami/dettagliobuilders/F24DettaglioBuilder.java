/*
 * An empty, deprecated builder class with no members.
 */
package com.velvonia.applogic.utils.ricordami.dettagliobuilders;

@Deprecated
class F24DettaglioBuilder {
}
