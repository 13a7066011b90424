package com.commonsware.cwac.camera;

/**
 * Stand-in for CWAC-Camera's PictureTransaction (com.commonsware.cwac:camera, served only by
 * CommonsWare's own repository): one request to take a picture, handed to the host's callbacks.
 */
public class PictureTransaction {
}
