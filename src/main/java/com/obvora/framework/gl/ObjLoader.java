/*
 * Reads an OBJ asset into a Mesh in two passes. The first pass collects positions, flipped texture
 * coordinates, normals and the corner strings of each face. The second pass resolves each corner's
 * three indices into one interleaved eight-float vertex. Corners are not shared, so n faces give
 * 3n vertices.
 */
package com.obvora.framework.gl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import com.obvora.framework.impl.GLGame;

// OBJ 읽기: v, vt, vn, 그리고 삼각형 f a/b/c (나머지 줄은 무시)
public class ObjLoader {
    public static Mesh load(GLGame game, String file) {
        List<float[]> positions = new ArrayList<float[]>();
        List<float[]> uvs = new ArrayList<float[]>();
        List<float[]> normals = new ArrayList<float[]>();
        List<String> faces = new ArrayList<String>();

        InputStream in = null;
        try {
            in = game.openAsset(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                // A blank line splits into one empty token and matches no keyword.
                String[] tokens = line.trim().split("\\s+");
                if (tokens[0].equals("v")) {
                    // Only the first three coordinates are kept; anything after them on the line
                    // is ignored.
                    positions.add(new float[] { Float.parseFloat(tokens[1]),
                            Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3]) });
                } else if (tokens[0].equals("vt")) {
                    // 비트맵은 위에서부터 올라가므로 v를 뒤집는다
                    uvs.add(new float[] { Float.parseFloat(tokens[1]),
                            1 - Float.parseFloat(tokens[2]) });
                } else if (tokens[0].equals("vn")) {
                    normals.add(new float[] { Float.parseFloat(tokens[1]),
                            Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3]) });
                } else if (tokens[0].equals("f")) {
                    // Only the first three corners of a face are read, so a quad loses its fourth
                    // corner.
                    for (int i = 1; i <= 3; i++)
                        faces.add(tokens[i]);
                }
            }
        } catch (IOException e) {
            // Read errors surface as unchecked exceptions that carry the file name.
            throw new RuntimeException("couldn't load '" + file + "'", e);
        } finally {
            if (in != null) {
                try {
                    // A failure to close is ignored because the data has already been read.
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        float[] vertices = new float[faces.size() * 8];
        for (int i = 0, vi = 0; i < faces.size(); i++) {
            String[] parts = faces.get(i).split("/");
            // OBJ indices count from 1. Each corner must carry all three indices: 1/2/3 picks
            // positions[0], uvs[1] and normals[2], while a form like 1//3 leaves an empty part
            // that parseInt rejects.
            float[] position = positions.get(Integer.parseInt(parts[0]) - 1);
            float[] uv = uvs.get(Integer.parseInt(parts[1]) - 1);
            float[] normal = normals.get(Integer.parseInt(parts[2]) - 1);
            vertices[vi++] = position[0];
            vertices[vi++] = position[1];
            vertices[vi++] = position[2];
            vertices[vi++] = uv[0];
            vertices[vi++] = uv[1];
            vertices[vi++] = normal[0];
            vertices[vi++] = normal[1];
            vertices[vi++] = normal[2];
        }
        // Building the Mesh may upload a VBO, so this needs a current GL context.
        return new Mesh(game.getGLGraphics(), vertices);
    }
}
