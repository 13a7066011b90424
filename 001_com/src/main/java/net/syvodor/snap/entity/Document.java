package net.syvodor.snap.entity;

/**
 * A composed document: its id (the folder it is stored under) and its file name.
 */
public class Document {

    private final String id;
    private final String name;

    public Document(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
