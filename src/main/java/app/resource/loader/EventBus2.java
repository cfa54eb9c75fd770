/*
 * Process-wide drafts store: one lazily created instance loads a serialized list of Anime from the
 * drafts file in the app files directory, keeps it newest first, and rewrites the whole file after
 * each post or removal. Public methods are synchronized on the instance, and getAnimes hands out a
 * copy so callers cannot change the stored list. Read or write errors are only logged; an
 * unreadable file leaves an empty list.
 */
package app.resource.loader;

import app.util.Logger2;

import com.dalmeren.anime.entity.Anime;
import com.dalmeren.api.EasyFunction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱：按 id 保存文字动画，最新的在前；保存在应用私有目录的 drafts 文件里，重启后仍在
 */
public class EventBus2 {

    private static EventBus2 instance;

    private final File file;
    private List<Anime> animes = new ArrayList<>();

    public static synchronized EventBus2 getInstance() {
        if (instance == null) {
            // Needs EasyFunction.getContext() to be ready on the first call.
            instance = new EventBus2(new File(EasyFunction.getContext().getFilesDir(), "drafts"));
        }
        return instance;
    }

    private EventBus2(File file) {
        this.file = file;
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // The file must hold what save wrote, a list of Anime, or the cast fails at use.
                animes = (List<Anime>) in.readObject();
            } catch (Exception e) {
                Logger2.exception(e);
            }
        }
    }

    /**
     * 保存草稿，同 id 的草稿被替换
     */
    public synchronized void post(Anime anime) {
        // Removing first keeps each id at most once in the list.
        removeById(anime.getId());
        // Inserting at index 0 keeps the newest draft first.
        animes.add(0, anime);
        save();
    }

    public synchronized void removeAnime(Anime anime) {
        removeById(anime.getId());
        save();
    }

    public synchronized List<Anime> getAnimes() {
        return new ArrayList<>(animes);
    }

    private void removeById(long id) {
        // Iterating backwards means a removal never skips the next element; every match is
        // removed, not only the first.
        for (int i = animes.size() - 1; i >= 0; i--) {
            if (animes.get(i).getId() == id) animes.remove(i);
        }
    }

    private void save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // Writes a copy of the list, replacing the entire file on every change.
            out.writeObject(new ArrayList<>(animes));
        } catch (Exception e) {
            Logger2.exception(e);
        }
    }
}
