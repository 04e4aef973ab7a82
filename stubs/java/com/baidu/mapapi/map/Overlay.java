// Stand-in for the Baidu Map SDK's Overlay: the common type of the layers a MapView keeps in
// its overlay list. Nothing is drawn.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
