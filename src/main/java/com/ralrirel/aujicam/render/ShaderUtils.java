/*
 * Builds GL programs from raw shader resources. createProgram reads and compiles each stage, links
 * the two, then deletes the shader objects. Each step returns 0 on failure instead of throwing, so
 * callers must check for 0. Compile failures also write the shader info log. Every call needs a
 * current GL context.
 */
package com.ralrirel.aujicam.render;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

public class ShaderUtils {

    public static int createProgram(Context context, int vertex, int fragment) {
        int vShader = loadShader(context, GLES20.GL_VERTEX_SHADER, vertex);
        int fShader = loadShader(context, GLES20.GL_FRAGMENT_SHADER, fragment);
        int prog = linkProgram(vShader, fShader);
        // Deleting shaders after linking is allowed: attached shaders are only flagged, and are
        // freed with the program, which keeps working.
        GLES20.glDeleteShader(vShader);
        GLES20.glDeleteShader(fShader);
        return prog;
    }

    public static int linkProgram(int vertexShaderHandle, int fragmentShaderHandle) {
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShaderHandle);
            GLES20.glAttachShader(program, fragmentShaderHandle);
            GLES20.glLinkProgram(program);
            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // A failed link frees the program and returns 0. Unlike a failed compile, it writes no
            // log.
            if (linkStatus[0] == 0) {
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }

    static int loadShader(Context context, int type, int shaderResourceId) {
        return compileShader(type, ResourceReader.readRawResource(context, shaderResourceId));
    }

    static int compileShader(int shaderType, String shaderCode) {
        int shaderHandle = GLES20.glCreateShader(shaderType);
        // glCreateShader returns 0 on error, and in that case no source is set.
        if (shaderHandle != 0) {
            GLES20.glShaderSource(shaderHandle, shaderCode);
            GLES20.glCompileShader(shaderHandle);
            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            //If the compilation failed, delete the shader.
            if (compileStatus[0] == 0) {
                Log.e("Shader", GLES20.glGetShaderInfoLog(shaderHandle));
                GLES20.glDeleteShader(shaderHandle);
                shaderHandle = 0;
            }
        }
        return shaderHandle;
    }
}
