package lorderen.quick.mpfourteen.model;

/**
 * One song of the media store: its row id, title, artist and file path.
 */
public class SongDetail {

    private int id;
    private String title;
    private String artist;
    private String path;

    /**
     * Fields are set only here. MediaController treats two details with the same id as the same
     * song.
     */
    public SongDetail(int id, String title, String artist, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getPath() {
        return path;
    }
}
