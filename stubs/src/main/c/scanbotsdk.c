/*
 * Stand-in for libscanbotsdk, the native document detector of the scanning SDK behind
 * net.syvodor.snap.lib.detector.ContourDetector (proprietary, served by no registry). Detection and
 * processing are licensed: they work only while the SDK's licence is active, as
 * io.scanbot.sap.SapManager answers it (never, here). Without it nothing is detected, and a picture
 * is handed back as it is, neither cropped nor filtered. Licensed, it does plain work on the
 * picture it is given:
 *  - detection: the document is the largest connected region brighter than the Otsu threshold of
 *    the picture's luminance; its outline is the quadrilateral of that region's extreme corners.
 *    The result tells a dark or empty picture, a region too ragged to be a sheet, and a sheet that
 *    is too small, skewed or too narrow for the accepted scores;
 *  - processing: the quadrilateral is warped to an upright rectangle (perspective transform,
 *    bilinear sampling) and a filter is applied (none, colour enhanced, grey, black and white,
 *    colour document).
 * Polygons in PointF are relative to the picture (0..1), in Point they are pixels; corners run
 * top-left, top-right, bottom-right, bottom-left.
 *
 * Build: gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux"
 *            -o libscanbotsdk.so scanbotsdk.c -lm
 * and put the folder on java.library.path (System.loadLibrary("scanbotsdk")).
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define WORK_SIDE 320 /* detection runs on the picture scaled down to this long side */

typedef struct {
    int found;                /* a quadrilateral was found */
    float quad[8];            /* x0,y0 .. x3,y3, relative to the picture */
    int width, height;        /* size of the last picture, for getPolygon */
    double score;
    double accepted_angle;    /* 0..100 */
    double accepted_size;     /* 0..100 */
    int has_history;
    float history[8];
} detector;

/* ---------- helpers on Java objects ---------- */

static jobject new_list(JNIEnv *env) {
    jclass cls = (*env)->FindClass(env, "java/util/ArrayList");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
}

static void list_add(JNIEnv *env, jobject list, jobject item) {
    jclass cls = (*env)->FindClass(env, "java/util/List");
    (*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, cls, "add", "(Ljava/lang/Object;)Z"), item);
    (*env)->DeleteLocalRef(env, item);
}

/* Reads a List of PointF (relative) or Point (pixels, divided by w and h) into quad; 0 when the
 * list is null or has not four points. */
static int read_polygon(JNIEnv *env, jobject list, int pixels, int w, int h, float *quad) {
    if (list == NULL) return 0;
    jclass list_cls = (*env)->FindClass(env, "java/util/List");
    jmethodID size = (*env)->GetMethodID(env, list_cls, "size", "()I");
    jmethodID get = (*env)->GetMethodID(env, list_cls, "get", "(I)Ljava/lang/Object;");
    if ((*env)->CallIntMethod(env, list, size) != 4) return 0;
    jclass pcls = (*env)->FindClass(env, pixels ? "android/graphics/Point" : "android/graphics/PointF");
    jfieldID fx = (*env)->GetFieldID(env, pcls, "x", pixels ? "I" : "F");
    jfieldID fy = (*env)->GetFieldID(env, pcls, "y", pixels ? "I" : "F");
    for (int i = 0; i < 4; i++) {
        jobject p = (*env)->CallObjectMethod(env, list, get, i);
        if (pixels) {
            quad[2 * i] = (float) (*env)->GetIntField(env, p, fx) / (float) w;
            quad[2 * i + 1] = (float) (*env)->GetIntField(env, p, fy) / (float) h;
        } else {
            quad[2 * i] = (*env)->GetFloatField(env, p, fx);
            quad[2 * i + 1] = (*env)->GetFloatField(env, p, fy);
        }
        (*env)->DeleteLocalRef(env, p);
    }
    return 1;
}

/* The bitmap's ARGB pixels (malloc'd); NULL for a null bitmap. */
static uint32_t *bitmap_pixels(JNIEnv *env, jobject bitmap, int *w, int *h) {
    if (bitmap == NULL) return NULL;
    jclass cls = (*env)->FindClass(env, "android/graphics/Bitmap");
    *w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    *h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    if (*w <= 0 || *h <= 0) return NULL;
    jintArray array = (*env)->NewIntArray(env, *w * *h);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
                           array, 0, *w, 0, 0, *w, *h);
    uint32_t *pixels = malloc(sizeof(uint32_t) * (size_t) *w * (size_t) *h);
    (*env)->GetIntArrayRegion(env, array, 0, *w * *h, (jint *) pixels);
    (*env)->DeleteLocalRef(env, array);
    return pixels;
}

static jobject new_bitmap(JNIEnv *env, const uint32_t *pixels, int w, int h) {
    jclass cls = (*env)->FindClass(env, "android/graphics/Bitmap");
    jclass config_cls = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jobject argb = (*env)->GetStaticObjectField(env, config_cls,
        (*env)->GetStaticFieldID(env, config_cls, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    jintArray array = (*env)->NewIntArray(env, w * h);
    (*env)->SetIntArrayRegion(env, array, 0, w * h, (const jint *) pixels);
    jmethodID create = (*env)->GetStaticMethodID(env, cls, "createBitmap",
        "([IIILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;");
    return (*env)->CallStaticObjectMethod(env, cls, create, array, w, h, argb);
}

static jobject detection_result(JNIEnv *env, const char *name) {
    jclass cls = (*env)->FindClass(env, "net/syvodor/snap/lib/detector/DetectionResult");
    return (*env)->GetStaticObjectField(env, cls,
        (*env)->GetStaticFieldID(env, cls, name, "Lnet/syvodor/snap/lib/detector/DetectionResult;"));
}

/* ---------- detection ---------- */

static int luma(uint32_t c) {
    return (int) ((((c >> 16) & 0xff) * 77 + ((c >> 8) & 0xff) * 150 + (c & 0xff) * 29) >> 8);
}

static int otsu(const int *hist, int total) {
    double sum = 0, sum_b = 0, best = -1;
    int w_b = 0, threshold = 128;
    for (int i = 0; i < 256; i++) sum += (double) i * hist[i];
    for (int t = 0; t < 256; t++) {
        w_b += hist[t];
        if (w_b == 0) continue;
        int w_f = total - w_b;
        if (w_f == 0) break;
        sum_b += (double) t * hist[t];
        double m_b = sum_b / w_b, m_f = (sum - sum_b) / w_f;
        double between = (double) w_b * w_f * (m_b - m_f) * (m_b - m_f);
        if (between > best) { best = between; threshold = t; }
    }
    return threshold;
}

static double corner_angle(const float *q, int i, int w, int h) {
    int a = (i + 3) % 4, b = (i + 1) % 4;
    double ax = (q[2 * a] - q[2 * i]) * w, ay = (q[2 * a + 1] - q[2 * i + 1]) * h;
    double bx = (q[2 * b] - q[2 * i]) * w, by = (q[2 * b + 1] - q[2 * i + 1]) * h;
    double n = sqrt(ax * ax + ay * ay) * sqrt(bx * bx + by * by);
    if (n == 0) return 0;
    return acos(fmax(-1.0, fmin(1.0, (ax * bx + ay * by) / n))) * 180.0 / M_PI;
}

static double side(const float *q, int i, int j, int w, int h) {
    return hypot((q[2 * j] - q[2 * i]) * w, (q[2 * j + 1] - q[2 * i + 1]) * h);
}

/* Detects on a w x h luminance picture; returns the name of the DetectionResult. */
static const char *detect_gray(detector *d, const uint8_t *gray, int w, int h) {
    d->found = 0;
    d->score = 0;
    d->width = w;
    d->height = h;
    int n = w * h, hist[256] = {0};
    if (n <= 0) return "ERROR_NOTHING_DETECTED";
    double mean = 0;
    for (int i = 0; i < n; i++) { hist[gray[i]]++; mean += gray[i]; }
    mean /= n;
    if (mean < 40) return "ERROR_TOO_DARK";
    int threshold = otsu(hist, n);

    /* largest bright 4-connected region */
    int *label = calloc((size_t) n, sizeof(int));
    int *queue = malloc(sizeof(int) * (size_t) n);
    int best_label = 0, best_size = 0, next = 0;
    for (int s = 0; s < n; s++) {
        if (gray[s] <= threshold || label[s]) continue;
        int head = 0, tail = 0, size = 0;
        next++;
        label[s] = next;
        queue[tail++] = s;
        while (head < tail) {
            int p = queue[head++], x = p % w, y = p / w;
            size++;
            int nb[4] = { x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1 };
            for (int k = 0; k < 4; k++) {
                if (nb[k] >= 0 && !label[nb[k]] && gray[nb[k]] > threshold) {
                    label[nb[k]] = next;
                    queue[tail++] = nb[k];
                }
            }
        }
        if (size > best_size) { best_size = size; best_label = next; }
    }
    free(queue);
    if (best_size < n / 50) { free(label); return "ERROR_NOTHING_DETECTED"; }

    /* extreme corners: min x+y, max x-y, max x+y, min x-y */
    int tl = -1, tr = -1, br = -1, bl = -1;
    for (int p = 0; p < n; p++) {
        if (label[p] != best_label) continue;
        int x = p % w, y = p / w;
        if (tl < 0 || x + y < tl % w + tl / w) tl = p;
        if (tr < 0 || x - y > tr % w - tr / w) tr = p;
        if (br < 0 || x + y > br % w + br / w) br = p;
        if (bl < 0 || x - y < bl % w - bl / w) bl = p;
    }
    free(label);
    int corners[4] = { tl, tr, br, bl };
    float q[8];
    for (int i = 0; i < 4; i++) {
        q[2 * i] = (float) (corners[i] % w) / (float) (w - 1 > 0 ? w - 1 : 1);
        q[2 * i + 1] = (float) (corners[i] / w) / (float) (h - 1 > 0 ? h - 1 : 1);
    }
    /* camera frames: steady the outline with the previous one when it barely moved */
    if (d->has_history) {
        float moved = 0;
        for (int i = 0; i < 8; i++) moved = fmaxf(moved, fabsf(q[i] - d->history[i]));
        if (moved < 0.05f) for (int i = 0; i < 8; i++) q[i] = (q[i] + d->history[i]) / 2;
    }
    memcpy(d->history, q, sizeof q);
    d->has_history = 1;
    memcpy(d->quad, q, sizeof q);
    d->found = 1;

    /* shoelace area of the quadrilateral, in pixels */
    double area = 0;
    for (int i = 0; i < 4; i++) {
        int j = (i + 1) % 4;
        area += (double) q[2 * i] * w * q[2 * j + 1] * h - (double) q[2 * j] * w * q[2 * i + 1] * h;
    }
    area = fabs(area) / 2;
    if (area <= 0 || best_size < 0.6 * area) return "ERROR_TOO_NOISY";

    double size_score = 100.0 * sqrt(area / n);
    double worst = 0;
    for (int i = 0; i < 4; i++) worst = fmax(worst, fabs(corner_angle(q, i, w, h) - 90.0));
    double angle_score = fmax(0.0, 100.0 - worst * 100.0 / 45.0);
    double across = (side(q, 0, 1, w, h) + side(q, 3, 2, w, h)) / 2;
    double down = (side(q, 0, 3, w, h) + side(q, 1, 2, w, h)) / 2;
    double ratio = fmax(across, down) / fmax(1.0, fmin(across, down));
    d->score = (size_score + angle_score) / 2;

    if (size_score < d->accepted_size) return "OK_BUT_TOO_SMALL";
    if (angle_score < d->accepted_angle) return "OK_BUT_BAD_ANGLES";
    if (ratio > 3.0) return "OK_BUT_BAD_ASPECT_RATIO";
    return "OK";
}

/* Scales a luminance picture down so that its long side is at most WORK_SIDE (box average). */
static uint8_t *work_gray_argb(const uint32_t *px, int w, int h, int *ow, int *oh) {
    int step = (w > h ? w : h) / WORK_SIDE + 1;
    *ow = w / step; *oh = h / step;
    if (*ow < 1) *ow = 1;
    if (*oh < 1) *oh = 1;
    uint8_t *out = malloc((size_t) *ow * (size_t) *oh);
    for (int y = 0; y < *oh; y++)
        for (int x = 0; x < *ow; x++) {
            int sum = 0, count = 0;
            for (int dy = 0; dy < step && y * step + dy < h; dy++)
                for (int dx = 0; dx < step && x * step + dx < w; dx++) {
                    sum += luma(px[(y * step + dy) * w + x * step + dx]);
                    count++;
                }
            out[y * *ow + x] = (uint8_t) (sum / count);
        }
    return out;
}

/* ---------- warp and filters ---------- */

/* Homography mapping the unit square to the quadrilateral (pixels), after Heckbert. */
static void square_to_quad(const double *x, const double *y, double *m) {
    double dx1 = x[1] - x[2], dx2 = x[3] - x[2], sx = x[0] - x[1] + x[2] - x[3];
    double dy1 = y[1] - y[2], dy2 = y[3] - y[2], sy = y[0] - y[1] + y[2] - y[3];
    double g = 0, hh = 0, den = dx1 * dy2 - dx2 * dy1;
    if (den != 0 && (sx != 0 || sy != 0)) {
        g = (sx * dy2 - dx2 * sy) / den;
        hh = (dx1 * sy - sx * dy1) / den;
    }
    m[0] = x[1] - x[0] + g * x[1]; m[1] = x[3] - x[0] + hh * x[3]; m[2] = x[0];
    m[3] = y[1] - y[0] + g * y[1]; m[4] = y[3] - y[0] + hh * y[3]; m[5] = y[0];
    m[6] = g; m[7] = hh;
}

static uint32_t sample(const uint32_t *px, int w, int h, double sx, double sy) {
    if (sx < 0) sx = 0;
    if (sy < 0) sy = 0;
    if (sx > w - 1) sx = w - 1;
    if (sy > h - 1) sy = h - 1;
    int x0 = (int) sx, y0 = (int) sy, x1 = x0 + 1 < w ? x0 + 1 : x0, y1 = y0 + 1 < h ? y0 + 1 : y0;
    double fx = sx - x0, fy = sy - y0;
    uint32_t c[4] = { px[y0 * w + x0], px[y0 * w + x1], px[y1 * w + x0], px[y1 * w + x1] };
    uint32_t out = 0xff000000u;
    for (int shift = 0; shift < 24; shift += 8) {
        double top = ((c[0] >> shift) & 0xff) * (1 - fx) + ((c[1] >> shift) & 0xff) * fx;
        double bottom = ((c[2] >> shift) & 0xff) * (1 - fx) + ((c[3] >> shift) & 0xff) * fx;
        out |= ((uint32_t) (top * (1 - fy) + bottom * fy + 0.5) & 0xff) << shift;
    }
    return out;
}

static uint32_t *warp(const uint32_t *px, int w, int h, const float *q, int *ow, int *oh) {
    double x[4], y[4], m[8];
    for (int i = 0; i < 4; i++) { x[i] = q[2 * i] * (w - 1); y[i] = q[2 * i + 1] * (h - 1); }
    *ow = (int) fmax(side(q, 0, 1, w, h), side(q, 3, 2, w, h));
    *oh = (int) fmax(side(q, 0, 3, w, h), side(q, 1, 2, w, h));
    if (*ow < 1) *ow = 1;
    if (*oh < 1) *oh = 1;
    square_to_quad(x, y, m);
    uint32_t *out = malloc(sizeof(uint32_t) * (size_t) *ow * (size_t) *oh);
    for (int v = 0; v < *oh; v++) {
        double t = *oh > 1 ? (double) v / (*oh - 1) : 0;
        for (int u = 0; u < *ow; u++) {
            double s = *ow > 1 ? (double) u / (*ow - 1) : 0;
            double z = m[6] * s + m[7] * t + 1;
            out[v * *ow + u] = sample(px, w, h, (m[0] * s + m[1] * t + m[2]) / z, (m[3] * s + m[4] * t + m[5]) / z);
        }
    }
    return out;
}

static uint32_t rgb(int r, int g, int b) {
    r = r < 0 ? 0 : r > 255 ? 255 : r;
    g = g < 0 ? 0 : g > 255 ? 255 : g;
    b = b < 0 ? 0 : b > 255 ? 255 : b;
    return 0xff000000u | ((uint32_t) r << 16) | ((uint32_t) g << 8) | (uint32_t) b;
}

/* 0 none, 1 colour enhanced, 2 grey, 3 black and white, 4 colour document */
static void apply_filter(uint32_t *px, int n, int filter) {
    if (filter <= 0 || filter > 4) return;
    int hist[256] = {0};
    for (int i = 0; i < n; i++) hist[luma(px[i])]++;
    int low = 0, high = 255, acc = 0;
    while (low < 255 && (acc += hist[low]) < n / 100) low++;
    acc = 0;
    while (high > 0 && (acc += hist[high]) < n / 100) high--;
    if (high <= low) { low = 0; high = 255; }
    int threshold = otsu(hist, n);
    for (int i = 0; i < n; i++) {
        uint32_t c = px[i];
        int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff, l = luma(c);
        switch (filter) {
            case 1: /* stretch each channel between the 1st and the 99th percentile of luminance */
                px[i] = rgb((r - low) * 255 / (high - low), (g - low) * 255 / (high - low), (b - low) * 255 / (high - low));
                break;
            case 2:
                px[i] = rgb(l, l, l);
                break;
            case 3:
                px[i] = l > threshold ? 0xffffffffu : 0xff000000u;
                break;
            case 4: /* paper to white, ink keeps its colour, stretched */
                px[i] = l > threshold ? 0xffffffffu
                        : rgb((r - low) * 255 / (high - low), (g - low) * 255 / (high - low), (b - low) * 255 / (high - low));
                break;
        }
    }
}

/* Whether the SDK's licence is active, as io.scanbot.sap.SapManager answers it. */
static int licensed(JNIEnv *env) {
    jclass cls = (*env)->FindClass(env, "io/scanbot/sap/SapManager");
    if (cls == NULL) { (*env)->ExceptionClear(env); return 0; }
    jobject sap = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(Landroid/content/Context;)V"), NULL);
    return sap != NULL && (*env)->CallBooleanMethod(env, sap, (*env)->GetMethodID(env, cls, "isLicenseActive", "()Z"));
}

static jobject process(JNIEnv *env, jobject bitmap, const float *quad_or_null, int filter, int max_w, int max_h) {
    int w, h;
    uint32_t *px = bitmap_pixels(env, bitmap, &w, &h);
    if (px == NULL) return NULL;
    if (!licensed(env)) {
        jobject as_it_is = new_bitmap(env, px, w, h);
        free(px);
        return as_it_is;
    }
    float whole[8] = { 0, 0, 1, 0, 1, 1, 0, 1 };
    int ow, oh;
    uint32_t *out = warp(px, w, h, quad_or_null ? quad_or_null : whole, &ow, &oh);
    free(px);
    apply_filter(out, ow * oh, filter);
    if (max_w > 0 && max_h > 0 && (ow > max_w || oh > max_h)) {
        double scale = fmin((double) max_w / ow, (double) max_h / oh);
        int sw = (int) (ow * scale), sh = (int) (oh * scale);
        if (sw < 1) sw = 1;
        if (sh < 1) sh = 1;
        uint32_t *scaled = malloc(sizeof(uint32_t) * (size_t) sw * (size_t) sh);
        for (int y = 0; y < sh; y++)
            for (int x = 0; x < sw; x++)
                scaled[y * sw + x] = sample(out, ow, oh, x / scale, y / scale);
        free(out);
        out = scaled; ow = sw; oh = sh;
    }
    jobject result = new_bitmap(env, out, ow, oh);
    free(out);
    return result;
}

/* ---------- JNI entry points of ContourDetector ---------- */

#define FN(name) Java_net_syvodor_snap_lib_detector_ContourDetector_##name
#define D ((detector *) (intptr_t) pointer)

JNIEXPORT void JNICALL FN(registerNatives)(JNIEnv *env, jclass cls) {
    (void) env; (void) cls; /* the entry points are found by name */
}

JNIEXPORT jlong JNICALL FN(ctor)(JNIEnv *env, jclass cls) {
    (void) env; (void) cls;
    detector *d = calloc(1, sizeof(detector));
    if (d == NULL) return 0;
    d->accepted_angle = 75;
    d->accepted_size = 80;
    return (jlong) (intptr_t) d;
}

JNIEXPORT void JNICALL FN(dtor)(JNIEnv *env, jclass cls, jlong pointer) {
    (void) env; (void) cls;
    free(D);
}

JNIEXPORT jobject JNICALL FN(detect)(JNIEnv *env, jclass cls, jlong pointer, jobject bitmap) {
    (void) cls;
    int w, h, gw, gh;
    uint32_t *px = licensed(env) ? bitmap_pixels(env, bitmap, &w, &h) : NULL;
    if (px == NULL) { D->found = 0; return detection_result(env, "ERROR_NOTHING_DETECTED"); }
    uint8_t *gray = work_gray_argb(px, w, h, &gw, &gh);
    free(px);
    const char *result = detect_gray(D, gray, gw, gh);
    free(gray);
    D->width = w;
    D->height = h;
    return detection_result(env, result);
}

JNIEXPORT jobject JNICALL FN(detectNV21)(JNIEnv *env, jclass cls, jlong pointer, jbyteArray pixels, jint w, jint h) {
    (void) cls;
    if (!licensed(env)) { D->found = 0; return detection_result(env, "ERROR_NOTHING_DETECTED"); }
    jbyte *bytes = (*env)->GetByteArrayElements(env, pixels, NULL);
    int step = (w > h ? w : h) / WORK_SIDE + 1, gw = w / step, gh = h / step;
    if (gw < 1) gw = 1;
    if (gh < 1) gh = 1;
    uint8_t *gray = malloc((size_t) gw * (size_t) gh);
    for (int y = 0; y < gh; y++)
        for (int x = 0; x < gw; x++)
            gray[y * gw + x] = (uint8_t) bytes[(y * step) * w + x * step]; /* the Y plane comes first */
    (*env)->ReleaseByteArrayElements(env, pixels, bytes, JNI_ABORT);
    const char *result = detect_gray(D, gray, gw, gh);
    free(gray);
    D->width = w;
    D->height = h;
    return detection_result(env, result);
}

JNIEXPORT jobject JNICALL FN(processImage)(JNIEnv *env, jclass cls, jlong pointer, jobject bitmap, jobject polygon, jint filter) {
    (void) cls; (void) pointer;
    int w, h;
    jclass bcls = (*env)->FindClass(env, "android/graphics/Bitmap");
    if (bitmap == NULL) return NULL;
    w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bcls, "getWidth", "()I"));
    h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bcls, "getHeight", "()I"));
    float quad[8];
    int has = read_polygon(env, polygon, 1, w > 1 ? w - 1 : 1, h > 1 ? h - 1 : 1, quad);
    return process(env, bitmap, has ? quad : NULL, filter, 0, 0);
}

JNIEXPORT jobject JNICALL FN(processImageF)(JNIEnv *env, jclass cls, jlong pointer, jobject bitmap, jobject polygon, jint filter) {
    (void) cls; (void) pointer;
    float quad[8];
    int has = read_polygon(env, polygon, 0, 1, 1, quad);
    return process(env, bitmap, has ? quad : NULL, filter, 0, 0);
}

JNIEXPORT jobject JNICALL FN(processImageAndRelease)(JNIEnv *env, jclass cls, jlong pointer, jobject bitmap, jobject polygon, jint filter) {
    jobject result = FN(processImageF)(env, cls, pointer, bitmap, polygon, filter);
    if (bitmap != NULL) {
        jclass bcls = (*env)->FindClass(env, "android/graphics/Bitmap");
        (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bcls, "recycle", "()V"));
    }
    return result;
}

JNIEXPORT jobject JNICALL FN(processImageAndScale)(JNIEnv *env, jclass cls, jlong pointer, jbyteArray data, jobject polygon, jint max_w, jint max_h) {
    (void) cls; (void) pointer;
    jclass factory = (*env)->FindClass(env, "android/graphics/BitmapFactory");
    jobject bitmap = (*env)->CallStaticObjectMethod(env, factory,
        (*env)->GetStaticMethodID(env, factory, "decodeByteArray", "([BII)Landroid/graphics/Bitmap;"),
        data, 0, (*env)->GetArrayLength(env, data));
    if (bitmap == NULL) return NULL;
    float quad[8];
    int has = read_polygon(env, polygon, 0, 1, 1, quad);
    return process(env, bitmap, has ? quad : NULL, 0, max_w, max_h);
}

JNIEXPORT jobject JNICALL FN(getPolygonF)(JNIEnv *env, jclass cls, jlong pointer) {
    (void) cls;
    jobject list = new_list(env);
    if (!D->found) return list;
    jclass pcls = (*env)->FindClass(env, "android/graphics/PointF");
    jmethodID init = (*env)->GetMethodID(env, pcls, "<init>", "(FF)V");
    for (int i = 0; i < 4; i++)
        list_add(env, list, (*env)->NewObject(env, pcls, init, D->quad[2 * i], D->quad[2 * i + 1]));
    return list;
}

JNIEXPORT jobject JNICALL FN(getPolygon)(JNIEnv *env, jclass cls, jlong pointer) {
    (void) cls;
    jobject list = new_list(env);
    if (!D->found) return list;
    jclass pcls = (*env)->FindClass(env, "android/graphics/Point");
    jmethodID init = (*env)->GetMethodID(env, pcls, "<init>", "(II)V");
    for (int i = 0; i < 4; i++)
        list_add(env, list, (*env)->NewObject(env, pcls, init,
            (jint) lroundf(D->quad[2 * i] * (D->width - 1)), (jint) lroundf(D->quad[2 * i + 1] * (D->height - 1))));
    return list;
}

JNIEXPORT jdouble JNICALL FN(getDetectionScore)(JNIEnv *env, jclass cls, jlong pointer) {
    (void) env; (void) cls;
    return D->score;
}

/* The document's edges as lines: horizontal = top and bottom, vertical = left and right. */
static jobject edges(JNIEnv *env, detector *d, int a1, int b1, int a2, int b2) {
    jobject list = new_list(env);
    if (!d->found) return list;
    jclass lcls = (*env)->FindClass(env, "net/syvodor/snap/lib/detector/Line2D");
    jmethodID init = (*env)->GetMethodID(env, lcls, "<init>", "(FFFF)V");
    list_add(env, list, (*env)->NewObject(env, lcls, init, d->quad[2 * a1], d->quad[2 * a1 + 1], d->quad[2 * b1], d->quad[2 * b1 + 1]));
    list_add(env, list, (*env)->NewObject(env, lcls, init, d->quad[2 * a2], d->quad[2 * a2 + 1], d->quad[2 * b2], d->quad[2 * b2 + 1]));
    return list;
}

JNIEXPORT jobject JNICALL FN(getHorizontalLines)(JNIEnv *env, jclass cls, jlong pointer) {
    (void) cls;
    return edges(env, D, 0, 1, 3, 2);
}

JNIEXPORT jobject JNICALL FN(getVerticalLines)(JNIEnv *env, jclass cls, jlong pointer) {
    (void) cls;
    return edges(env, D, 0, 3, 1, 2);
}

JNIEXPORT void JNICALL FN(setAcceptedAngleScore)(JNIEnv *env, jclass cls, jlong pointer, jdouble score) {
    (void) env; (void) cls;
    D->accepted_angle = score;
}

JNIEXPORT void JNICALL FN(setAcceptedSizeScore)(JNIEnv *env, jclass cls, jlong pointer, jdouble score) {
    (void) env; (void) cls;
    D->accepted_size = score;
}

JNIEXPORT void JNICALL FN(resetPolygonHistory)(JNIEnv *env, jclass cls, jlong pointer) {
    (void) env; (void) cls;
    D->has_history = 0;
}
